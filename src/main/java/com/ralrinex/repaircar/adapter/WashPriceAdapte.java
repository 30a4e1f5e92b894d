/*
 * Lists car wash price options, one WashBean per row of the wash_price_adapte layout, showing each
 * bean's value text. Tapping a row's container calls getValue on the CarWashActivity given to the
 * constructor with that bean's value and id, which passes the choice back to the screen.
 */
package com.ralrinex.repaircar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.activity.CarWashActivity;
import com.ralrinex.repaircar.bean.WashBean;

import java.util.List;

/**
 * 洗车价格
 *
 */
public class WashPriceAdapte extends BaseAdapter {
	private Context context;
	private List<WashBean >list;

	private CarWashActivity caa;

	public WashPriceAdapte(Context c1, List<WashBean >list, CarWashActivity caa) {
		context = c1;
		this.list = list;
		this.caa=caa;
	}

	@Override
	public int getCount() {
		// There is no null check, so the list must be non-null before the adapter is attached.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position itself serves as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Any exception while inflating or binding is printed, and the view is returned as far as
		// it got.
		try{
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.wash_price_adapte, null);
		}
		TextView tv_washprice_adapte_text=(TextView)convertView.findViewById(R.id.tv_washprice_adapte_text);
		LinearLayout ll_washprice_adapte_text=(LinearLayout)convertView.findViewById(R.id.ll_washprice_adapte_text);
		// final lets the listener capture this row's bean; each bind sets a new listener over the
		// one on a recycled view, so a tap reports the bean now at that position.
		final WashBean wb=list.get(position);
		tv_washprice_adapte_text.setText(wb.getValue());
		ll_washprice_adapte_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				caa.getValue(wb.getValue(),wb.getId());
			}
		});
		}catch(Exception e){
			e.printStackTrace();
		}
		return convertView;
	}


}
