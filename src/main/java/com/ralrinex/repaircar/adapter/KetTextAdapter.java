/*
 * Feeds a list of plain strings into the library's CustomAdapter, showing each string in one
 * inflated text row. Rows are recycled, and only the text is rebound on each call.
 */
package com.ralrinex.repaircar.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.custom.vg.list.CustomAdapter;
import com.ralrinex.repaircar.R;

import java.util.List;

@SuppressLint("NewApi")
public class KetTextAdapter extends CustomAdapter{
	private Context context;
	private List<String> keylist;
	/**
	 * Created once in the constructor, so every getView call inflates with the constructor's
	 * context.
	 */
	private LayoutInflater     inflater; 
	public KetTextAdapter(Context context,List<String> keylist) {
		super();
		this.context = context;
		this.keylist = keylist;
		inflater  = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The list is not null-checked, so it must be set before the adapter is used.
		return keylist.size();
	}

	@Override
	public String getItem(int position) {
		return keylist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.keytext_adapte, null);
		}
		
		TextView tv_keytext_gesstext = ((TextView) convertView
				.findViewById(R.id.tv_keytext_gesstext));
		Log.i("yjtc", "KetTextAdapter====KetTextAdapter:" + keylist.get(position));
		tv_keytext_gesstext.setText(keylist.get(position));
		return convertView;
	}

}
