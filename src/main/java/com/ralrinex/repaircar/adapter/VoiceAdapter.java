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
 * Voice clips (local file paths or URLs), one row each with a voice icon and "语音 N". The callers
 * play a clip on item click.
 */
public class VoiceAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<String> list;

	public VoiceAdapter(Context context, ArrayList<String> list) {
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
		if (view == null)
			view = LayoutInflater.from(context).inflate(R.layout.item_voice, null);
		((TextView) view.findViewById(R.id.tv_voice_name)).setText("语音 " + (position + 1));
		return view;
	}
}
