/*
 * Binds a list of ApplyBean entries to item_apply rows, using a ViewHolder. The first inflation
 * looks up the child views once and keeps them in the view's tag. Recycled views read the holder
 * back from that tag, so rows skip the repeated lookups. Each bind sets only the username, price
 * and request text.
 */
package com.ralrinex.repaircar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.bean.ApplyBean;
import com.ralrinex.repaircar.widget.CircleImageView;

import java.util.ArrayList;

public class AllApplyAdapter extends BaseAdapter{
	private Context context;
	private ArrayList<ApplyBean> list;

	public AllApplyAdapter(Context context, ArrayList<ApplyBean> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// The list must be non-null, because size() is called on it without a check.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// A row's id is its position, so ids follow the current order of the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		ApplyBean bean = list.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_apply, null);
			holder = new ViewHolder();
			holder.civ_head_pic = (CircleImageView) convertView
					.findViewById(R.id.civ_head_pic);
			holder.tv_username = (TextView) convertView
					.findViewById(R.id.tv_username);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.tv_request = (TextView) convertView.findViewById(R.id.tv_request);
			holder.rl_goto_pay=(RelativeLayout) convertView.findViewById(R.id.rl_goto_pay);
			holder.rl_cancel_apply=(RelativeLayout) convertView.findViewById(R.id.rl_cancel_apply);
			holder.rl_notice_employer=(RelativeLayout) convertView.findViewById(R.id.rl_notice_employer);
			
			// Storing the holder as the tag is what lets the cast below work on recycled views, so
			// convertView must come from this adapter.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_username.setText(bean.getUsername());
		holder.tv_price.setText(bean.getPrice());
		holder.tv_request.setText(bean.getRequest());
		return convertView;
	}

	/**
	 * Caches the child views of one inflated row, so a recycled row can be refilled without
	 * calling findViewById again.
	 */
	private class ViewHolder {
		private CircleImageView civ_head_pic;//头像
		private TextView tv_username;//抢单人用户名
		private TextView tv_price;//维修费用
		private TextView tv_request;//维修车辆要求
		private RelativeLayout rl_goto_pay;
		private RelativeLayout rl_cancel_apply;
		private RelativeLayout rl_notice_employer;
		
	}

}
