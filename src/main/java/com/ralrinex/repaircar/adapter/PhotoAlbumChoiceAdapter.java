/*
 * Binds each image map to a grid cell, loading a 100x100 centre-cropped picture from a local file
 * with Picasso. The check mark follows the map's "check" value. The selection is only read here,
 * so the activity changes the map and calls notifyDataSetChanged to redraw.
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
import java.util.HashMap;

/**
 * Multi-select picture grid. Each map has "id", "path", "thumbnail" and, once toggled by the
 * activity, "check" ("true" shows the check mark). The activity owns the selection.
 */
public class PhotoAlbumChoiceAdapter extends BaseAdapter {
	private ArrayList<HashMap<String, String>> list;
	private Context context;

	public PhotoAlbumChoiceAdapter(ArrayList<HashMap<String, String>> list, Context context) {
		this.list = list;
		this.context = context;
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
			view = LayoutInflater.from(context).inflate(R.layout.item_photo_album_choice, null);
		HashMap<String, String> map = list.get(position);
		// The thumbnail path is preferred, and the full image path is used when the map has no
		// thumbnail.
		String thumb = map.get("thumbnail") != null ? map.get("thumbnail") : map.get("path");
		ImageView iv_photo = (ImageView) view.findViewById(R.id.photoalbumchoiceitem_photo);
		// Resizing to 100x100 keeps decoded bitmaps small. Picasso cancels the earlier request of
		// a recycled ImageView when a new load targets it, so fast scrolling does not show the
		// wrong picture.
		Picasso.with(context).load(new File(thumb)).resize(100, 100).centerCrop().into(iv_photo);
		// Only the exact string "true" shows the mark; a missing key hides it, which also clears
		// the mark on a recycled cell.
		view.findViewById(R.id.photoalbumchoiceitem_sure).setVisibility(
				"true".equals(map.get("check")) ? View.VISIBLE : View.GONE);
		return view;
	}
}
