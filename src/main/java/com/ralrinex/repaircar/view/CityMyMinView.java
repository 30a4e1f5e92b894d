/*
 * Builds the cell for a single city. The constructor resolves two colours once; getView inflates
 * cityname_d, shows the city name, and colours the text according to the city's wid. A click on
 * the cell's layout passes the city and "1" to the activity's guanbi.
 */
package com.ralrinex.repaircar.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.classic.CityBean;

import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.activity.CityChoiceActivity;

public class CityMyMinView {
	private Context context;
	private CityBean city;
	private CityChoiceActivity activity;
	/**
	 * Hold resolved colour values, not resource ids. They are read from resources once per
	 * instance.
	 */
	private int hei,hui;
	
	
	public CityMyMinView(Context context,CityBean city,CityChoiceActivity activity){
		this.context=context;
		this.city=city;
		this.activity=activity;
		hei=context.getResources().getColor(R.color.wuxiangxi);
		hui=context.getResources().getColor(R.color.hui1);
	}
	
	
	public View getView(){
		
		View view=LayoutInflater.from(context).inflate(R.layout.cityname_d, null);
		LinearLayout ll_citymy_view_to=(LinearLayout) view.findViewById(R.id.ll_citymy_view_to);
		TextView tv_citymy_view_text=(TextView) view.findViewById(R.id.tv_citymy_view_text);
		tv_citymy_view_text.setText(city.getCityname());
		// A wid of "0" or "1" gets colour hui and any other value gets hei. Both branches register
		// the same click action, so only the text colour differs.
		if("0".equals(city.getWid())||city.getWid().equals("1")){
			 tv_citymy_view_text.setTextColor(hui);
			 ll_citymy_view_to.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// With a null activity the click does nothing.
					if(activity!=null){
						activity.guanbi(city,"1");
						
					}
				}
			});
		}else{
			 tv_citymy_view_text.setTextColor(hei);
			ll_citymy_view_to.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					if(activity!=null){
						activity.guanbi(city,"1");
						
					}
				}
			});
		}
		return view;
		
	}

}
