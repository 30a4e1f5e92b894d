/*
 * Shows a list of local image file paths as thumbnails, each loaded by Picasso from the file and
 * center-cropped to 100×100. Row views are recycled through a ViewHolder kept in the view's tag,
 * so findViewById runs only when a row is first inflated.
 */
package com.ralrinex.repaircar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.RepairCarApplication;

import java.io.File;
import java.util.ArrayList;

public class PhotoAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<String> list;
	@SuppressWarnings("unused")
	private RepairCarApplication repairApp;


	public PhotoAdapter(Context context,ArrayList<String> list) {
		super();
		this.context = context;
		this.list = list;
		this.repairApp = (RepairCarApplication) context.getApplicationContext();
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
		// Item ids are simply positions, so they shift when paths are removed or reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh =null;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_photo, null);
			vh = new ViewHolder();
			vh.imageView = (ImageView) convertView.findViewById(R.id.iv_photo_item);
			vh.ib_close_btn = (ImageButton)convertView.findViewById(R.id.ib_close_btn);
			convertView.setTag(vh);
		}
		else{
			vh = (ViewHolder) convertView.getTag();
		}
		String uri = list.get(position);
		File file = new File(uri);
		// resize must come before centerCrop, because Picasso needs a target size to crop to.
		Picasso.with(context).load(file).resize(100, 100).centerCrop().into(vh.imageView);
		vh.ib_close_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			}
		});

		return convertView;
	}

	/**
	 * Holds the two child views, looked up once per inflated row.
	 */
	private class ViewHolder{
		public ImageView imageView;
		public ImageButton ib_close_btn;
	}
}
