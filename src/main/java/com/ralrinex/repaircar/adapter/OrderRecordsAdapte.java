/*
 * Binds each OrderBean of a transaction record list to an orderrecord_adapte row showing the order
 * code, the summed item count, the total price, and a nested ListView of the order's DiscountNew
 * items fed by a new TransactionRecordsAdapter. While binding, each item is packed into a
 * '~'-joined string, and three per-order flags are folded from the items' values. The order type
 * then picks which action areas are visible and wires them: pay or delete for type 0, pick-up
 * confirmation and map for type 1, and date with evaluation otherwise. Actions either run
 * asynchronous tasks or launch activities for result through the TransactionRecordActivity passed
 * in.
 */
package com.ralrinex.repaircar.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.activity.CommodityEvaluationActivity;
import com.ralrinex.repaircar.activity.OrderPayActivity;
import com.ralrinex.repaircar.activity.TransactionRecordActivity;
import com.ralrinex.repaircar.asynctask.FactoryIDFindAsy;
import com.ralrinex.repaircar.asynctask.OrderDeleteAsy;
import com.ralrinex.repaircar.asynctask.OrderTypeUpdateAsy;
import com.ralrinex.repaircar.bean.DiscountNew;
import com.ralrinex.repaircar.bean.OrderBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易记录Adapte
 */
public class OrderRecordsAdapte extends BaseAdapter{
	private View myConvertView;
	private Context context;
	/**
	 * These per-order flags are held as the strings "true" or "false" and are sent as text to the
	 * pay screen.
	 */
	private String sp_xlc="true",sp_zt="true",sp_tc="true";
	private int screenWidth;
	private List<OrderBean> orderbeanlist;
	private String usercode;
	private TransactionRecordActivity tractivity;
	/**
	 * Holds the nested adapter of the row bound last, since each bind creates a new one.
	 */
	private TransactionRecordsAdapter tra;
	
	public OrderRecordsAdapte(Context context,String usercode,List<OrderBean> orderbeanlist,int screenWidth,TransactionRecordActivity tractivity) {
		 this.orderbeanlist = orderbeanlist;
	     this.usercode = usercode;
	     this.context = context;
        this.screenWidth = screenWidth;
        this.tractivity = tractivity;
	}
	 @Override
	public int getCount() {
		int count = 0;
		 if(orderbeanlist != null){
			 count = orderbeanlist.size();
		 }
		return count;
	}
	 
	 @Override
	public OrderBean getItem(int position) {
		 OrderBean item = null;
		 if(orderbeanlist != null && orderbeanlist.size() > position){
			 item = orderbeanlist.get(position);
		 }
		return item;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 if(convertView==null){
			 convertView = LayoutInflater.from(context).inflate(R.layout.orderrecord_adapte, null);
		 }
		 // These flags are fields shared by all rows, so they are reset to "true" before each row
		 // is bound. The loop below then lowers them for this order; the pay click handler takes
		 // this row's values as they were when it was bound.
		 sp_xlc = "true";
			sp_zt = "true";
			sp_tc = "true";
		 // getView reads the list directly, so the list must be non-null and position must be in
		 // range; getDilist must also return a list, because its size is used below.
		 final OrderBean orderbean = orderbeanlist.get(position);
		 final List<DiscountNew> discountlist = orderbean.getDilist();
		 
		 // Holds one packed string per item; the pay and evaluation click handlers capture it and
		 // send it in their bundles.
		 final ArrayList<String> valuesarraylist = new ArrayList<String>();
		 
		 LinearLayout ll_orderrecord_all = (LinearLayout) convertView.findViewById(R.id.ll_orderrecord_all);
		 TextView tv_orderrecord_adapter_code = (TextView) convertView.findViewById(R.id.tv_orderrecord_adapter_code);
		 
		 TextView tv_orderrecord_spsl = (TextView) convertView.findViewById(R.id.tv_orderrecord_spsl);
		 TextView tv_orderrecord_zprice = (TextView) convertView.findViewById(R.id.tv_orderrecord_zprice);
		 TextView tv_orderrecord_ordate = (TextView) convertView.findViewById(R.id.tv_orderrecord_ordate);
		 
		 LinearLayout ll_orderrecord_delete = (LinearLayout) convertView.findViewById(R.id.ll_orderrecord_delete);
		 LinearLayout ll_orderrecord_qfk = (LinearLayout) convertView.findViewById(R.id.ll_orderrecord_qfk);
		 LinearLayout ll_orderrecord_qqh = (LinearLayout) convertView.findViewById(R.id.ll_orderrecord_qqh);
		 LinearLayout ll_orderrecord_date = (LinearLayout) convertView.findViewById(R.id.ll_orderrecord_date);
		 final LinearLayout ll_orderrecord_ditu = (LinearLayout) convertView.findViewById(R.id.ll_orderrecord_ditu);
		 LinearLayout ll_orderrecord_pingjia = (LinearLayout) convertView.findViewById(R.id.ll_orderrecord_pingjia);
		 
		 LinearLayout ll_orderrecord_vg = (LinearLayout) convertView.findViewById(R.id.ll_orderrecord_vg);
		 ListView lv_orderrecord_vg = (ListView) convertView.findViewById(R.id.lv_orderrecord_vg);
		 
		 
		 // 按商品数量动态设置listview高度
		 LayoutParams layoutparams = lv_orderrecord_vg.getLayoutParams();
		 // Each item gets a third of the screen width in height; for example, 1080 px and 3 items
		 // give 3 × 360 = 1080 px, so the nested list is tall enough for every item at that row
		 // height.
		 layoutparams.height = discountlist.size()*(screenWidth / 3);
		 
		tv_orderrecord_adapter_code.setText(orderbean.getOrdercode()+"");
		int count_jsjyt = 0;
		// Quantities are stored as text and summed with parseInt, so each must be a decimal
		// integer or a NumberFormatException stops the bind; for example, "2" and "3" show 共计5件.
		for (int i = 0; i < discountlist.size(); i++) {
			count_jsjyt=count_jsjyt+Integer.parseInt(discountlist.get(i).getQuantity());
		}
		tv_orderrecord_spsl.setText("共计"+count_jsjyt+"件");
		tv_orderrecord_zprice.setText("￥"+orderbean.getOrderprice());
		tra = new TransactionRecordsAdapter(context, discountlist, screenWidth);
		lv_orderrecord_vg.setAdapter(tra);
		
		for (int i = 0; i < discountlist.size(); i++) {
			 DiscountNew discount = discountlist.get(i);
			 String values="";
			 // Fourteen fields are written in a fixed order, each followed by '~' including the
			 // last. The seventh is always "0", so the fields are identified by position, not by
			 // name.
			 values+=discount.getPid()+"~";
			 values+=discount.getProductName()+"~";	
			 values+=discount.getTitle()+"~";	
			 values+=discount.getProductpic()+"~";	
			 values+=discount.getQuantity()+"~";	
			 values+=discount.getReal_price()+"~";	
			 values+= "0~";	
			 values+=discount.getSku()+"~";	
			 values+=discount.getSpwid()+"~";	
			 values+=discount.getSp_xlc()+"~";	
			 values+=discount.getSp_zt()+"~";	
			 values+=discount.getSp_tc()+"~";	
			 values+=discount.getYufei()+"~";
			 values+=discount.getSumyufei()+"~";
			 
			 valuesarraylist.add(values);
			 
			Log.i("yjtc", "--OrderRecordsAdapte-----values:"+values);
			 
			 // Once any item reports "false", the flag stays "false" for the rest of the loop, so
			 // a flag stays "true" only if no item has "false". For example, items with sp_xlc
			 // "true" and "false" give "false". A null or any other value leaves the flag
			 // unchanged.
			 if("".equals(sp_xlc)||"false".equals(discount.getSp_xlc())){
					sp_xlc ="false";
				}
				if("".equals(sp_zt)||"false".equals(discount.getSp_zt())){
					sp_zt ="false";
				}
				if("".equals(sp_tc)||"false".equals(discount.getSp_tc())){
					sp_tc ="false";
				}
			 Log.i("yjtc", "--OrderRecordsAdapte-----后--sp_xlc:"+sp_xlc+"--sp_zt:"+sp_zt+"--sp_tc:"+sp_tc);
		 }
		 
		 /**
		  * 判断显示区域
		  * 待付款:0  代取货:1
		  */
		final String[] flags = { sp_xlc, sp_zt, sp_tc };
		// Because rows are recycled, each branch sets the visibility of all six action areas, so
		// nothing from a previously bound order shows through.
		if (orderbean.getType() == 0) {
			ll_orderrecord_qfk.setVisibility(View.VISIBLE);
			ll_orderrecord_delete.setVisibility(View.VISIBLE);
			ll_orderrecord_qqh.setVisibility(View.GONE);
			ll_orderrecord_date.setVisibility(View.GONE);
			ll_orderrecord_ditu.setVisibility(View.GONE);
			ll_orderrecord_pingjia.setVisibility(View.GONE);
			
			ll_orderrecord_qfk.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					// The pay screen receives a freight value of 0, the packed items, the factory
					// id, the order code and id, and the three flags.
					bundle.putInt("yunfei", 0);
					bundle.putStringArrayList("valuesdiscoiuntlist", valuesarraylist);
					bundle.putString("factoryid", orderbean.getFactoryid());
					bundle.putString("ordercode_alt", orderbean.getOrdercode());
					bundle.putString("orderid_alt", orderbean.getOrderid());
					
					// The three flags go to the pay screen as the strings "true" or "false" under
					// these keys.
					bundle.putString("orderid_xlc", flags[0]);
					bundle.putString("orderid_zt", flags[1]);
					bundle.putString("orderid_tc", flags[2]);
					intent.putExtras(bundle);
					intent.setClass(context, OrderPayActivity.class);
					// Started from the activity with request code 215, so the result is delivered
					// to that activity's onActivityResult.
					tractivity.startActivityForResult(intent,215);
				}
			});
			
			ll_orderrecord_delete.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
						AlertDialog.Builder builder = new AlertDialog.Builder(context);
						builder.setMessage("是否删除订单【"+orderbean.getOrdercode()+"】？");
						builder.setTitle("请确认");
						builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								// The task runs only after the positive button is pressed, and it
								// receives the user code, the order id and the activity.
								OrderDeleteAsy oda = new OrderDeleteAsy(context, usercode, orderbean.getOrderid(),tractivity);
								oda.execute();
							}
						});
						builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								
							}
						});
						builder.create().show();
				}
			});
			
		} else if (orderbean.getType() == 1) {
			ll_orderrecord_qfk.setVisibility(View.GONE);
			ll_orderrecord_delete.setVisibility(View.GONE);
			ll_orderrecord_qqh.setVisibility(View.VISIBLE);
			ll_orderrecord_date.setVisibility(View.GONE);
			ll_orderrecord_pingjia.setVisibility(View.GONE);

			ll_orderrecord_qqh.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setMessage("是否已取货并得到服务？");
					builder.setTitle("请确认");
					builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							// After confirmation, this task receives both the order id and the
							// order code.
							OrderTypeUpdateAsy otua = new OrderTypeUpdateAsy(context, usercode, orderbean.getOrderid(),orderbean.getOrdercode(), tractivity);
							otua.execute();
						}
					});
					builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
						}
					});
					builder.create().show();
				}
			});
			// The map area is hidden first and shown only when this order's sp_xlc or sp_zt flag
			// is "true"; sp_tc alone does not show it.
			ll_orderrecord_ditu.setVisibility(View.GONE);
			if ("true".equals(sp_xlc) || "true".equals(sp_zt)) {
					ll_orderrecord_ditu.setVisibility(View.VISIBLE);
					ll_orderrecord_ditu.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Log.i("yjtc","==OrderRecordsAdapte==orderbean.getFactoryid():"+orderbean.getFactoryid());
							// Passes the map area view itself, along with the factory id, the
							// value 0 and the activity.
							FactoryIDFindAsy fidasy = new FactoryIDFindAsy(context, orderbean.getFactoryid(), 0, ll_orderrecord_ditu, tractivity);
							fidasy.execute();
						}
					});
				}
			
			
		}else {
			ll_orderrecord_qfk.setVisibility(View.GONE);
			ll_orderrecord_delete.setVisibility(View.GONE);
			ll_orderrecord_qqh.setVisibility(View.GONE);
			ll_orderrecord_date.setVisibility(View.VISIBLE);
			ll_orderrecord_pingjia.setVisibility(View.GONE);

			// Launches CommodityEvaluationActivity with the same bundle as the pay screen minus
			// the flags, using request code 31.
			ll_orderrecord_pingjia.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putInt("yunfei", 0);
					bundle.putStringArrayList("valuesdiscoiuntlist", valuesarraylist);
					bundle.putString("factoryid", orderbean.getFactoryid());
					bundle.putString("ordercode_alt", orderbean.getOrdercode());
					bundle.putString("orderid_alt", orderbean.getOrderid());
					intent.putExtras(bundle);
					intent.setClass(context, CommodityEvaluationActivity.class);
					tractivity.startActivityForResult(intent,31);
				}
			});
			ll_orderrecord_ditu.setVisibility(View.GONE);
				if ("true".equals(sp_xlc) || "true".equals(sp_zt)) {
					ll_orderrecord_ditu.setVisibility(View.VISIBLE);
					ll_orderrecord_ditu.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Log.i("yjtc","==OrderRecordsAdapte==orderbean.getFactoryid():"+orderbean.getFactoryid());
							FactoryIDFindAsy fidasy = new FactoryIDFindAsy(context, orderbean.getFactoryid(), 0, ll_orderrecord_ditu, tractivity);
							fidasy.execute();
						}
					});
				}
			
		}
		
		/**ListView item点击*/
		ll_orderrecord_all.setOnClickListener(new OnClickListener() {
			// This listener does nothing; setting it makes the container clickable, so taps on the
			// row body end here.
			@Override
			public void onClick(View arg0) {
			}
		});
		return convertView;
	}
}
