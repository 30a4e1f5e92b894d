/*
 * Shows recommended shops as list rows, one row per RecommendBean. Each row shows a Picasso-loaded
 * logo, name, phone, date, answer count and question text. A ViewHolder stored in the view's tag
 * caches the child views, so findViewById runs only when a row is first inflated. Tapping the
 * homepage icon starts BrowserActivity.
 */
package com.ralrinex.repaircar.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.activity.BrowserActivity;
import com.ralrinex.repaircar.bean.RecommendBean;

import java.util.ArrayList;

public class RecommendAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<RecommendBean> list;

	public RecommendAdapter(Context context, ArrayList<RecommendBean> list) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// Child views are looked up only on first inflation. Recycled rows take them back from the
		// tag set here.
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_recommend, null);
			vh = new ViewHolder();
			vh.iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
			vh.iv_click_homepage = (ImageView) convertView.findViewById(R.id.iv_click_homepage);
			vh.tv_dateline = (TextView) convertView.findViewById(R.id.tv_dateline);
			vh.tv_tel = (TextView) convertView.findViewById(R.id.tv_tel);
			vh.tv_homepage = (TextView) convertView.findViewById(R.id.tv_homepage);
			vh.tv_answernum = (TextView) convertView.findViewById(R.id.tv_answernum);
			vh.tv_question = (TextView) convertView.findViewById(R.id.tv_question);
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder) convertView.getTag();
		}
		
		RecommendBean rb = list.get(position);
		// Picasso loads the logo URL into the cached ImageView, and a later load into the same
		// view replaces the earlier request.
		Picasso.with(context).load(rb.getLogo()).into(vh.iv_logo);
		// The listener is set again on every bind. Its intent carries no data from the row, so
		// every row opens BrowserActivity the same way.
		vh.iv_click_homepage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,BrowserActivity.class);
				context.startActivity(intent);
			}
		});
		vh.tv_homepage.setText(rb.getName());
		vh.tv_tel.setText(rb.getTel());
		vh.tv_dateline.setText(rb.getDate());
		// The answer count is turned into a string before setText, so that it is shown as text.
		vh.tv_answernum.setText(rb.getAnswernum()+"");
		vh.tv_question.setText(rb.getQuestion());

		return convertView;
	}

	/**
	 * Caches the child views of one row. It is stored as the row's tag.
	 */
	private class ViewHolder {
		ImageView iv_logo, iv_click_homepage;
		TextView tv_dateline, tv_tel, tv_homepage, tv_answernum, tv_question;
	}

}
