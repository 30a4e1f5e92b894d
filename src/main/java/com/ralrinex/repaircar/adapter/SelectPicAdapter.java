/*
 * Turns each local image map into a grid cell showing a 100x100 centre-cropped picture that
 * Picasso loads from the file path. It keeps no selection or check state of its own, so cells
 * differ only by picture.
 */
package com.ralrinex.repaircar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.ralrinex.repaircar.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

/**
 * Single-select picture grid: each map has "id", "path" and "thumbnail"; a cell shows the
 * thumbnail. The activity handles the tap.
 */
public class SelectPicAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Map<String, String>> list;

	public SelectPicAdapter(Context context, ArrayList<Map<String, String>> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null)
			view = LayoutInflater.from(context).inflate(R.layout.item_select_pic, null);
		Map<String, String> map = list.get(position);
		// Uses the thumbnail path when the map has one and the original path otherwise, so an
		// image without a thumbnail still appears.
		String thumb = map.get("thumbnail") != null ? map.get("thumbnail") : map.get("path");
		ImageView iv_photo = (ImageView) view.findViewById(R.id.iv_selectpic_photo);
		// Scaling to 100x100 limits memory per cell; centerCrop fills the square and cuts the
		// longer side.
		Picasso.with(context).load(new File(thumb)).resize(100, 100).centerCrop().into(iv_photo);
		return view;
	}
}
