/*
 * Lists appointment items with a title, a current price and an original price, plus a toggle icon
 * per row. Each row's selection lives in isXZlist, an Integer list that runs parallel to list and
 * is shared with the caller. Clicking a row flips its entry between 0 and 1 and swaps the icon, so
 * the caller reads selections back from the list it passed in.
 */
package com.ralrinex.repaircar.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.bean.AppointmentMinBean;

import java.util.List;

public class AppoitmentMinAdapter extends BaseAdapter
{
	private Context context;
	private List<AppointmentMinBean> list;
	private int selectedBg;
	private int notSelectedBg;
	/**
	 * Must hold an entry for every index of list; 0 shows the logo_hui background and any other
	 * value shows logo_lan.
	 */
	private List<Integer> isXZlist;
	public AppoitmentMinAdapter(Context context,List<AppointmentMinBean> list,List<Integer> isXZlist)
	{
		this.context=context;
		this.list=list;
		this.isXZlist=isXZlist;
	}
	@Override
	public int getCount() {
		return list.size();
	}
	@Override
	public AppointmentMinBean getItem(int position)
	{
		return list.get(position);
	}
	@Override
	public long getItemId(int position)
	{
		return position;
	}
	@Override
	public View getView(final int position, View view, ViewGroup parent)
	{
		if(view==null)
		{
			view=LayoutInflater.from(context).inflate(R.layout.item_appointment_min, null);
		}
		try {
		LinearLayout ll_appiomin_rl=(LinearLayout)view.findViewById(R.id.ll_appiomin_rl);
		selectedBg = R.drawable.logo_hui;
		notSelectedBg = R.drawable.logo_lan;
		if(list!=null)
		{
			final AppointmentMinBean amb=list.get(position);
			// A null entry fails on unboxing, and a shorter list fails on indexing; both are
			// caught below.
			int isxz=isXZlist.get(position);
			final ImageView iv_li_xz = (ImageView)view.findViewById(R.id.iv_li_xz);
			if(isxz==0)
			{
				iv_li_xz.setBackgroundResource(selectedBg);
			}else
			{
				iv_li_xz.setBackgroundResource(notSelectedBg);
			}
			TextView tv_appminitem_tetle=(TextView)view.findViewById(R.id.tv_appminitem_tetle);
			tv_appminitem_tetle.setText(amb.getValue());
			TextView tv_appinmin_xianjia=(TextView)view.findViewById(R.id.tv_appinmin_xianjia);
			tv_appinmin_xianjia.setText("￥"+amb.getXianjia());
			TextView tv_appinmin_yuanjia=(TextView)view.findViewById(R.id.tv_appinmin_yuanjia);
			tv_appinmin_yuanjia.setText("￥"+amb.getYuanjia());
			
			// The handler reads the current value from isXZlist rather than the isxz captured at
			// bind time, so repeated clicks keep toggling correctly.
			ll_appiomin_rl.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if(isXZlist.get(position)==0)
					{
					isXZlist.set(position, 1);
					iv_li_xz.setBackgroundResource(notSelectedBg);
					}else
					{
						isXZlist.set(position, 0);
						iv_li_xz.setBackgroundResource(selectedBg);
					}
				}
			});
		}
		} catch (Exception e) {
			e.printStackTrace();
			// Failures are logged and the view is returned partly bound.
			Log.i("yjtc", "==AppoitmentMinAdapter=======error:"+e.toString());
		}
		
		return view;
	}

}
