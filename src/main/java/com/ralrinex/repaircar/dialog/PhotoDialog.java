/*
 * Shows a full-screen grid of photo strings through a PhotoAdapter built on the caller's list;
 * updateData refills that list in place and notifies the adapter.
 */
package com.ralrinex.repaircar.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.adapter.PhotoAdapter;

import java.util.ArrayList;

public class PhotoDialog extends Dialog {

	private ArrayList<String> list;
	PhotoAdapter pa;
	@SuppressLint("InflateParams")
	public PhotoDialog(Context context, ArrayList<String> list) {
		super(context, R.style.Dialog_Fullscreen);
		this.list = list;
		View v = LayoutInflater.from(context).inflate(R.layout.dialog_photo, null);
		setContentView(v);
		GridView gvPhoto = (GridView) v.findViewById(R.id.gv_photo);

		pa = new PhotoAdapter(context, this.list);
		gvPhoto.setAdapter(pa);
	}

	public void updateData(ArrayList<String> list) {
		// Refills the stored list instead of replacing it, because the adapter was built on that
		// instance; the caller's original list changes too. Passing that same list clears it first
		// and leaves it empty.
		this.list.clear();
		this.list.addAll(list);
		pa.notifyDataSetChanged();
	}

}
