package com.ralrinex.repaircar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.bean.CarType;

import java.util.List;

/**
 * Car type rows of the chosen brand. The dialog refills the same list object and notifies, so the
 * list is kept by reference. A header shows the group (CarType.getText()) where it changes.
 */
public class BrandTypeAdapter extends BaseAdapter {
	private Context context;
	private List<CarType> list;

	public BrandTypeAdapter(Context context, List<CarType> list) {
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
			view = LayoutInflater.from(context).inflate(R.layout.item_brand_type, null);
		CarType ct = list.get(position);
		TextView tv_group = (TextView) view.findViewById(R.id.tv_brandtype_group);
		String group = ct.getText();
		if (group != null && !"".equals(group)
				&& (position == 0 || !group.equals(list.get(position - 1).getText()))) {
			tv_group.setText(group);
			tv_group.setVisibility(View.VISIBLE);
		} else {
			tv_group.setVisibility(View.GONE);
		}
		((TextView) view.findViewById(R.id.tv_brandtype_name)).setText(ct.getTypename());
		return view;
	}
}
