/*
 * Lists car styles for SelectCarDialog, showing each style's name. A year header appears above a
 * style only when its getIsn value is "1".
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
import com.ralrinex.repaircar.bean.CarStyle;
import com.ralrinex.repaircar.dialog.SelectCarDialog;

import java.util.List;

public class BrandStyleAdapter extends BaseAdapter
{
	private Context context;
	private List<CarStyle> list;
	/**
	 * Stored but not read by the code shown here.
	 */
	private SelectCarDialog selectCarDialog;
	
	public BrandStyleAdapter(Context context, List<CarStyle> list,
			SelectCarDialog selectCarDialog)
	{
		this.context = context;
		this.list = list;
		this.selectCarDialog = selectCarDialog;
	}

	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public Object getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent)
	{
		if(view == null)
			view = LayoutInflater.from(context).inflate(R.layout.item_brand_style, null);
		
		CarStyle carstyle = list.get(position);
		LinearLayout ll_brand_zzmm = (LinearLayout) view.findViewById(R.id.ll_brand_zzmm);
		TextView tv_brand_zzmm = (TextView) view.findViewById(R.id.tv_brand_zzmm);
		LinearLayout layout = (LinearLayout) view.findViewById(R.id.ll_brand_style);
		TextView tv_brand_style = (TextView) view.findViewById(R.id.tv_brand_style);
		// "1" shows the year header; any other value, including null, hides it. Both branches set
		// the visibility because rows are reused.
		if("1".equals(carstyle.getIsn()))
		{
			ll_brand_zzmm.setVisibility(View.VISIBLE);
		}else
		{
			ll_brand_zzmm.setVisibility(View.GONE);
		}
		tv_brand_style.setText(carstyle.getStylename());
		tv_brand_zzmm.setText(carstyle.getYear());
		// Setting a listener makes the header clickable, so taps on it are consumed there and do
		// nothing.
		ll_brand_zzmm.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
			}
		});
		return view;
	}

}
