/*
 * Binds each history map to a recycled item_ask_history row, showing the question, the date and an
 * answered or waiting label. The list is held by reference, so the caller's changes show after
 * notifyDataSetChanged.
 */
package com.ralrinex.repaircar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralrinex.repaircar.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * 历史提问列表：每行一个 map，键 "question"、"dateline"、"status"（"over" 已回答，其余为等待回答）。
 */
public class AskHistoryAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Map<String, String>> list;

	public AskHistoryAdapter(Context context, ArrayList<Map<String, String>> list) {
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
		// A row is inflated only when no recycled view is passed; every field is set again below,
		// so a reused view never keeps the previous row's text or colour.
		if (view == null)
			view = LayoutInflater.from(context).inflate(R.layout.item_ask_history, null);
		Map<String, String> map = list.get(position);
		((TextView) view.findViewById(R.id.tv_askhistory_question)).setText(map.get("question"));
		((TextView) view.findViewById(R.id.tv_askhistory_dateline)).setText(map.get("dateline"));
		TextView tv_status = (TextView) view.findViewById(R.id.tv_askhistory_status);
		// Any status other than exactly "over", including a missing key, falls to the waiting
		// state.
		if ("over".equals(map.get("status"))) {
			tv_status.setText("已回答");
			tv_status.setTextColor(context.getResources().getColor(R.color.blue));
		} else {
			tv_status.setText("等待回答");
			tv_status.setTextColor(context.getResources().getColor(R.color.orange));
		}
		return view;
	}
}
