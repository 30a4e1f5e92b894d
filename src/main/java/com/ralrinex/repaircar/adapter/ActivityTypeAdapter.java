/*
 * Fills rows for a list of activity categories, each with an image and a title sized from the
 * screen width. The image is loaded from a fixed host prefix joined with the item's relative url.
 * Tapping a row opens CaTypeViewActivity with the category id under the key "tactype". The child
 * views are looked up again on every getView call, since no holder is kept.
 */
package com.ralrinex.repaircar.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.classic.ImageLoaderSketch;

import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.activity.CaTypeViewActivity;
import com.ralrinex.repaircar.bean.CActivityType;

import java.util.List;

public class ActivityTypeAdapter extends BaseAdapter {

	private List<CActivityType>  islist;
	private Context context;
	private int screenWidth;
	private ImageLoaderSketch imageLoader;
	
	public ActivityTypeAdapter(Context context, List<CActivityType> list, int screenWidth) {
		this.context = context;
		this.islist = list;
		this.screenWidth =screenWidth;
	}

	public int getCount() {
		// A null list counts as empty.
		return islist != null ? islist.size() : 0;
	}

	public CActivityType getItem(int position) {
		// Returns null for a null list or an out-of-range position instead of throwing.
		return islist != null && position >= 0 && position < islist.size() ? islist.get(position) : null;
	}

	public long getItemId(int position) {
		// Every item reports id 0.
		return 0;
	}

	public View getView(int position, View convertView, final ViewGroup parent) {
		// With no context the row is returned unchanged, and it may be null.
		if (context != null) {
			// Any exception in this block is ignored, and the row is returned as far as it was
			// filled.
			try {
				if (convertView == null) {
					convertView = LayoutInflater.from(context).inflate(R.layout.catype_adapter, null);
				}
				LinearLayout ll_catype_q = (LinearLayout)convertView.findViewById(R.id.ll_catype_q);
				ImageView iv_catype_image = (ImageView)convertView.findViewById(R.id.iv_catype_image);
				TextView tv_catype_title = (TextView)convertView.findViewById(R.id.tv_catype_title);
				
				// Heights come from the screen width: at 1080 the image is 360 high and the row is
				// 375, which is 15 taller than the image.
				ll_catype_q.getLayoutParams().height = (screenWidth/3)+15;
				iv_catype_image.getLayoutParams().height = (screenWidth/3);
				
				// Final so the click listener below captures this row's item.
				final CActivityType cat = islist.get(position);
				
				imageLoader = new ImageLoaderSketch();
			    String url_qian = "http://wgw.images.example";//接口地址
				
			    Log.i("repaircar", "==ActivityTypeAdapter====url:"+url_qian+cat.getUrl());
				imageLoader.imageLoad(context, iv_catype_image, url_qian+cat.getUrl());
				tv_catype_title.setText(cat.getTitle());
				// The listener is set again on every bind, so a recycled row opens the category of
				// its current item and not an earlier one.
				ll_catype_q.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) { //点击进去某个活动专题
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putString("tactype", cat.getId());
						intent.putExtras(bundle);
						intent.setClass(context, CaTypeViewActivity.class);
						context.startActivity(intent);
					}
				});
			} catch (Exception e) {
			}
		}
	
		return convertView;
	}

}
