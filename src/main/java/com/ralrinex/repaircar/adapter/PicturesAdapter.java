/*
 * Feeds a list of image URLs to item_pictures rows and lets Picasso download each one into the
 * row's ImageView. The list is held by reference, not copied.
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

import java.util.ArrayList;

/**
 * One remote picture (URL) per row.
 */
public class PicturesAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<String> urls;

	public PicturesAdapter(Context context, ArrayList<String> urls) {
		this.context = context;
		this.urls = urls;
	}

	@Override
	public int getCount() {
		return urls.size();
	}

	@Override
	public Object getItem(int position) {
		return urls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null)
			view = LayoutInflater.from(context).inflate(R.layout.item_pictures, null);
		ImageView iv_picture = (ImageView) view.findViewById(R.id.iv_pictures_image);
		// The placeholder shows while the download runs and also clears the previous picture on a
		// recycled row; the error drawable replaces it if the URL fails to load.
		Picasso.with(context).load(urls.get(position)).placeholder(R.drawable.loadingimg)
				.error(R.drawable.errorimg).into(iv_picture);
		return view;
	}
}
