/*
 * Binds a list of AccessBean records to item_access rows showing user name, status and type. A
 * ViewHolder stored in each row's tag holds the looked-up views, so a recycled row skips
 * findViewById.
 */
package com.ralrinex.repaircar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.bean.AccessBean;

import java.util.ArrayList;

public class AccessAdapter extends BaseAdapter {
	
	private ArrayList<AccessBean> list;
	private Context context;
	
	/**
	 * Keeps the caller's list reference, so later changes show after notifyDataSetChanged, and a
	 * null list makes getCount throw.
	 */
	public AccessAdapter(Context context, ArrayList<AccessBean> list){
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
		// The row position serves as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AccessBean ab = list.get(position);
		View view = convertView;
		ViewHolder vh;
		// A new row is inflated only when there is no recycled view; its holder is stored in the
		// tag so later reuse reads it back.
		if (view==null){
			view = LayoutInflater.from(context).inflate(R.layout.item_access, null);
			vh = new ViewHolder();
			vh.tv_username = (TextView) view.findViewById (R.id.tv_username);
			vh.tv_status = (TextView) view.findViewById (R.id.tv_status);
			vh.tv_type = (TextView) view.findViewById (R.id.tv_type);
			vh.iv_head_pic = (ImageView) view.findViewById(R.id.iv_head_pic);
			
			view.setTag(vh);
		}else{
			vh = (ViewHolder) view.getTag();
		}
		// The text is set on every call because a recycled row still shows the previous item's
		// values.
		vh.tv_username.setText(ab.getUsername());
		vh.tv_status.setText(ab.getStatus());
		vh.tv_type.setText(ab.getType());
		
		return view;
	}
	
	private class ViewHolder{
		private ImageView iv_head_pic;
		public TextView tv_username,tv_status,tv_type;
	}

}
