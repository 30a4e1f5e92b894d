/*
 * Full-screen dialog that lists the first four entries of OrderData.yuyins and plays a tapped
 * entry as a media URI. A single MediaPlayer field is released before each new playback and again
 * when the dialog stops, so one clip plays at a time. The close button dismisses the dialog.
 */
package com.ralrinex.repaircar.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.adapter.VoiceAdapter;
import com.ralrinex.repaircar.bean.OrderData;

import java.util.ArrayList;

public class VoicesDialog extends Dialog {

	private Context context;
	private ArrayList<String> list;

	private MediaPlayer player;

	@SuppressLint("InflateParams")
	public VoicesDialog(Context context) {
		super(context, R.style.Dialog_Fullscreen);
		this.context = context;
		LayoutInflater mInflater = LayoutInflater.from(context);
		View view = mInflater.inflate(R.layout.dialog_voices, null);
		setContentView(view);
		ImageButton ibClose = (ImageButton) view.findViewById(R.id.ib_close);
		ibClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});
		ListView lvVoices = (ListView) view.findViewById(R.id.lv_voices);
		list = new ArrayList<String>();
		// Reads indexes 0 to 3, so yuyins must hold at least four entries or construction throws.
		for (int i = 0; i < 4; i++) {
			list.add(OrderData.yuyins[i]);
		}
		VoiceAdapter va = new VoiceAdapter(context, list);
		lvVoices.setAdapter(va);

		lvVoices.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 is the tapped row position, which matches the list index because the
				// adapter was built from this list.
				playinitSo(list.get(arg2));
			}
		});

	}

	/**
	 * Releases any earlier player, then prepares synchronously, which blocks the calling thread
	 * until the source is ready. Any exception is only printed, and that clip is skipped.
	 */
	private void playinitSo(String url) {
		try {
			releasePlayer();
			player = new MediaPlayer();
			Uri uri = Uri.parse(url);
			player.setDataSource(context, uri);
			player.prepare();
			player.setVolume(0.8f, 0.8f);
			player.start();
			if (player != null) {
				player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer arg0) {

					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Releasing here stops playback once the dialog leaves the screen.
		releasePlayer();
	}

	/**
	 * Nulling the field after release keeps a second call from touching a released player; it does
	 * nothing when no player exists.
	 */
	private void releasePlayer() {
		if (player != null) {
			player.release();
			player = null;
		}
	}
}
