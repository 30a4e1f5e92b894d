/*
 * Shows income records as list rows, one row per ProfitBean, with its text, its date, and its
 * price followed by the yuan sign. The price is drawn in a color that each bean supplies itself.
 */
package com.ralrinex.repaircar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.bean.ProfitBean;

import java.util.List;

public class ProfitAdapter extends BaseAdapter {
	private Context context;
	private List<ProfitBean> pblist;

	public ProfitAdapter(Context context, List<ProfitBean> pblist) {
		super();
		this.context = context;
		this.pblist = pblist;
	}

	@Override
	public int getCount() {
		return pblist.size();
	}

	@Override
	public Object getItem(int position) {
		return pblist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row's views are looked up again by id on every call instead of being cached.
		if(null == convertView){
			convertView = LayoutInflater.from(context).inflate(R.layout.profit_adapter, null);
		}
		
		TextView tv_profit_text = (TextView)convertView.findViewById(R.id.tv_profit_text);
		TextView tv_profig_date = (TextView)convertView.findViewById(R.id.tv_profig_date);
		TextView tv_profig_price = (TextView)convertView.findViewById(R.id.tv_profig_price);
		
		ProfitBean pfb = pblist.get(position);
		tv_profit_text.setText(pfb.getText());
		tv_profig_date.setText(pfb.getDate());
		// The price is turned into a string and the currency character is appended.
		tv_profig_price.setText(pfb.getPrice()+"元");
		// getTestcolor must return a resolved color int, not a resource id, because setTextColor
		// takes the color value itself.
		tv_profig_price.setTextColor(pfb.getTestcolor());
		
		return convertView;
	}

}
