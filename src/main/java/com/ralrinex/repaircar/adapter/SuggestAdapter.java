/*
 * Shows each suggestion string as the text of an item_suggest row, in list order.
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

/**
 * Address suggestions, one text row each. The activity appends to the list and notifies.
 */
public class SuggestAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Held by reference, so strings the activity appends become visible after notifyDataSetChanged
	 * without a new adapter.
	 */
	private ArrayList<String> list;

	public SuggestAdapter(Context context, ArrayList<String> list) {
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
		// Rows are reused; the text is set on every call, so a recycled row never shows a stale
		// address.
		if (view == null)
			view = LayoutInflater.from(context).inflate(R.layout.item_suggest, null);
		((TextView) view.findViewById(R.id.tv_suggest_address)).setText(list.get(position));
		return view;
	}
}
