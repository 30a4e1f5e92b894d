/*
 * Shows a chat history as list rows, using one of two layouts depending on who sent each message.
 * A TalkBean of type 1 uses the left layout, and every other type uses the right layout. The view
 * type tells the list which kind of row it may recycle for each position. A PlaceHolder in the
 * row's tag caches the avatar and message views, which are filled with a Picasso-loaded image and
 * the message text.
 */
package com.ralrinex.repaircar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.bean.TalkBean;

import java.util.List;

public class TalkAdapter extends BaseAdapter {
	private Context context;
	private List<TalkBean> list;
	

	public TalkAdapter(Context context, List<TalkBean> list) {
		super();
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
	public int getViewTypeCount() {
		// There are two row kinds, left and right, so the list keeps a separate pool of recycled
		// views for each.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Type 1 maps to view type 0 (left layout), and any other type maps to 1 (right layout).
		// This must match the layout choice in getView.
		return list.get(position).getType() == 1 ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TalkBean tb = list.get(position); 
		PlaceHolder ph;
		if (null == convertView) {
			ph = new PlaceHolder();
			// The layout is chosen only when a new row is inflated. The view type makes sure a
			// recycled row was inflated with the matching layout.
			if (tb.getType() == 1) { //对方
				convertView = LayoutInflater.from(context).inflate(R.layout.item_history_list_left, null);
			} else {  //自己
				convertView = LayoutInflater.from(context).inflate(R.layout.item_history_list_right, null);
			}
			ph.iv_head_pic = (ImageView) convertView.findViewById(R.id.iv_head_pic);
			ph.tv_talk_msg = (TextView) convertView.findViewById(R.id.tv_talk_msg);
			convertView.setTag(ph);
		}else{
			ph = (PlaceHolder) convertView.getTag(); 
		}

		// The avatar URL comes from the bean and is loaded by Picasso into the cached ImageView.
		Picasso.with(context).load(tb.getUrl()).into(ph.iv_head_pic);
		ph.tv_talk_msg.setText(tb.getMsg());
 
		return convertView;
	}

	/**
	 * Caches the two child views of one row. It is stored as the row's tag.
	 */
	private class PlaceHolder {
		private ImageView iv_head_pic; 
		private TextView tv_talk_msg;
	}
}
