/*
 * Shows label text in one of three row styles picked by the type value given at construction: type
 * 1 shows the first block, 2 the second, 3 the third. In type 1, the row whose position matches jd
 * gets the highlight colour and every other row the normal colour.
 */
package com.ralrinex.repaircar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.bean.LableBean;

import java.util.List;

public class LableTextAdapte extends BaseAdapter{
	private Context context;
	private List<LableBean> list;
	/**
	 * Fixed for the adapter's lifetime; a value other than 1, 2 or 3 leaves the three blocks'
	 * visibility as they were inflated or recycled.
	 */
	private int type=1;
	/**
	 * -1 means no row is highlighted; only type 1 reads it.
	 */
	private int jd=-1;
	
	private int hei;
	private int lan;
	public LableTextAdapte(Context context, List<LableBean> list, int type) {
		super();
		this.context = context;
		this.list = list;
		this.type = type;
		hei= context.getResources().getColor(R.color.wuxiangxi);
		lan= context.getResources().getColor(R.color.kanxiangxi);
	}
	/**
	 * Only stores the position, so rows already on screen change colour only when they are bound
	 * again.
	 */
	public void setJD(int jd){
		this.jd=jd;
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
		if(view==null){
			view=LayoutInflater.from(context).inflate(R.layout.labletext_adapte, null);
		}
		LableBean lablebean=list.get(position);
		
		LinearLayout ll_labletext_da=(LinearLayout) view.findViewById(R.id.ll_labletext_da);
		TextView tv_labletext_title=(TextView) view.findViewById(R.id.tv_labletext_title);

		LinearLayout ll_labletext_xiao=(LinearLayout) view.findViewById(R.id.ll_labletext_xiao);
		TextView tv_labletext_yol=(TextView) view.findViewById(R.id.tv_labletext_yol);

		LinearLayout ll_labletext_wai=(LinearLayout) view.findViewById(R.id.ll_labletext_wai);
		ImageView iv_labletext_wai=(ImageView) view.findViewById(R.id.iv_labletext_wai);
		
		TextView tv_labletext_wai=(TextView) view.findViewById(R.id.tv_labletext_wai);
		
		if(type==1){
			ll_labletext_da.setVisibility(View.VISIBLE);
			ll_labletext_xiao.setVisibility(View.GONE);
			ll_labletext_wai.setVisibility(View.GONE);
			
			// Both colours are set every time, so a recycled row never keeps an old highlight.
			if(jd>=0&&jd==position){
				tv_labletext_title.setTextColor(lan);
			}else{
				tv_labletext_title.setTextColor(hei);
			}
			
		}else if (type==2){
			ll_labletext_da.setVisibility(View.GONE);
			ll_labletext_xiao.setVisibility(View.VISIBLE);
			ll_labletext_wai.setVisibility(View.GONE);
		}else if (type==3){
			ll_labletext_da.setVisibility(View.GONE);
			ll_labletext_xiao.setVisibility(View.GONE);
			ll_labletext_wai.setVisibility(View.VISIBLE);
		}
			
		
		// All three text views get the same text, so switching style never needs rebinding of
		// content.
		tv_labletext_title.setText(lablebean.getText());
		tv_labletext_yol.setText(lablebean.getText());
		tv_labletext_wai.setText(lablebean.getText());
		return view;
	}

}
