/*
 * Shows a full-screen list of the first five entries of OrderData.suhuaiimage through a
 * PicturesAdapter, with a close button that dismisses the dialog.
 */
package com.ralrinex.repaircar.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.adapter.PicturesAdapter;
import com.ralrinex.repaircar.bean.OrderData;

import java.util.ArrayList;

public class PicturesDialog extends Dialog {

	@SuppressLint("InflateParams")
	public PicturesDialog(Context context) {
		super(context, R.style.Dialog_Fullscreen);
		View v = LayoutInflater.from(context).inflate(R.layout.dialog_pictures, null);
		setContentView(v);
		ListView lvPictues = (ListView) v.findViewById(R.id.lv_pictures);

		ArrayList<String> list = new ArrayList<String>();
		// The count of five is fixed: the array must hold at least five entries or
		// ArrayIndexOutOfBoundsException is thrown, and any entries after the fifth are never
		// shown.
		for (int i = 0; i < 5; i++) {
			list.add(OrderData.suhuaiimage[i]);
		}

		PicturesAdapter pa = new PicturesAdapter(context, list);
		lvPictues.setAdapter(pa);

		ImageButton ivClose = (ImageButton) v.findViewById(R.id.iv_close);
		ivClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});

	}
}
