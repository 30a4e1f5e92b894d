/*
 * Lists point-earning records, each row showing a date, a reason label derived from a type code,
 * and the points earned. The count and item lookups tolerate a null list or an out-of-range
 * position, returning 0 and null.
 */
package com.ralrinex.repaircar.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.bean.IntegerGetBean;

import java.util.List;

/**
 * 得到积分Adapte
 * 
 *
 */
public class IntegrerGetAdapter extends BaseAdapter{
	private Context context;
	private List<IntegerGetBean>  islist;
	private int screenWidth = 0;//屏幕宽度
	public IntegrerGetAdapter(Context context,List<IntegerGetBean> islist,int screenWidth) {
		super();
		this.context = context;
		this.islist = islist;
		this.screenWidth=screenWidth;
	}
	
	@Override
	public int getCount() {
		int count=0;
		if(islist!=null){
			count = islist.size();
		}
		return count;
	}

	@Override
	public IntegerGetBean getItem(int position) {
		IntegerGetBean integerbean=null;
		if(islist!=null&&position>=0&&position<islist.size()){
			integerbean= islist.get(position);
		}
		return integerbean;
	}

	/**
	 * Every row reports the same id of 0, so ids can't tell rows apart.
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// With no context nothing is inflated, and the incoming convertView, possibly null, is
		// returned unchanged.
		if(context!=null){
			try {
				
				if(convertView==null){
					convertView=LayoutInflater.from(context).inflate(R.layout.integerget_adapter, null);
				}
				IntegerGetBean igb=islist.get(position);
				Log.i("yjtc", "IntegerGetBean--id:"+igb.getId());
				TextView tv_integerget_date=(TextView) convertView.findViewById(R.id.tv_integerget_date);
				tv_integerget_date.setText(igb.getDate());
				TextView tv_integerget_text=(TextView) convertView.findViewById(R.id.tv_integerget_text);
				tv_integerget_text.setText(typeText(igb.getYuanyin_type()));
				TextView tv_integerget_int=(TextView) convertView.findViewById(R.id.tv_integerget_int);
				tv_integerget_int.setText(igb.getInteger()+"分");
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return convertView;
	}
	
	/**
	 * Maps "1", "2" and "3" to fixed labels; any other code, including null, gets the generic
	 * "得到积分" label.
	 */
	private String typeText(String type){
		String text;
		if("1".equals(type)){
			text="登陆";
		}else if("2".equals(type)){
			text="购买商品";
		}else if("3".equals(type)){
			text="优惠信息";
		}else{
			text="得到积分";
		}
		return text;
	}
}
