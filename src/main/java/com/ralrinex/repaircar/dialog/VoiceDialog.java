/*
 * Full-screen dialog that lists the caller's strings through a VoiceAdapter. updateData appends an
 * entry and refreshes the list. Its views are public so the caller can wire the voice button, tip
 * box and wave view.
 */
package com.ralrinex.repaircar.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.adapter.VoiceAdapter;
import com.ralrinex.repaircar.widget.CircleWaveView;

import java.util.ArrayList;

public class VoiceDialog extends Dialog {
	public ListView lv;
	public ImageButton btnVoice;
	public RelativeLayout rv_tip_box;
	public CircleWaveView cwv_wave;

	private VoiceAdapter va;

	private ArrayList<String> list;

	@SuppressLint("InflateParams")
	public VoiceDialog(Context context, ArrayList<String> list) {
		super(context, R.style.Dialog_Fullscreen);

		// Keeps the caller's list, which updateData later appends to.
		this.list = list;
		LayoutInflater mInflater = LayoutInflater.from(context);
		View view = mInflater.inflate(R.layout.dialog_voice, null);
		setContentView(view);

		lv = (ListView) view.findViewById(R.id.lv_voice);
		rv_tip_box = (RelativeLayout) view.findViewById(R.id.rv_tip_box);
		cwv_wave = (CircleWaveView) view.findViewById(R.id.cwv_wave);
		
		va = new VoiceAdapter(context, this.list);
		lv.setAdapter(va);

		btnVoice = (ImageButton) view.findViewById(R.id.btn_voice);
	}

	/**
	 * Appends to the same list the adapter was built with, then notifies the adapter so the
	 * ListView redraws.
	 */
	public void updateData(String filename) {
		list.add(filename);
		va.notifyDataSetChanged();
	}

}
