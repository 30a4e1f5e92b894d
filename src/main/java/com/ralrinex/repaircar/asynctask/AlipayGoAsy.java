/*
 * Asks the payment server for Alipay order info and hands the reply to AlipayTHAsy, which calls
 * pay with the given activity. getParameter must be called before execution. Its type picks the
 * endpoint and field names: 0 for a service order, 1 for an appointment. The background step fills
 * the name and value lists, posts them, and stores the reply in return_value, which onPostExecute
 * reads on the UI thread.
 */
package com.ralrinex.repaircar.asynctask;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.sharesdk.classic.HttpPostNet;

import com.ralrinex.repaircar.AlipayTHAsy;

import java.util.ArrayList;
import java.util.List;

public class AlipayGoAsy extends YanAsy{

	private HttpPostNet httppost;

	private Context context;
	private Activity activity;
	private String return_value;
	
	private String ordercode;
	private String usercode;
	private String ordername;
	/**
	 * The amount is an int and is sent as its decimal text, so 25 becomes "25".
	 */
	private int price;
	private String show_url;
	
	private List<String> paraments_names = new ArrayList<String>();
	private List<String> paraments_values = new ArrayList<String>();
	
	private int type = 0;	// 0 服务订单支付   1 预约支付

	public AlipayGoAsy(Context context,Activity activity) {
		this.context = context;
		this.activity = activity;
		super.setContext(context);
	}
    /**
     * Only stores and logs the values. It must run before execute, because doInBackground reads
     * these fields.
     */
    public void getParameter(String ordercode,String usercode,String ordername,int price,String show_url,int type){
    	this.ordercode = ordercode;
    	this.usercode = usercode;
    	this.ordername = ordername;
    	this.price = price;
    	this.show_url = show_url;
    	this.type = type;
    	
    	Log.i("repaircar", "==AlipayGoAsy====ordercode:"+ordercode+"==usercode:"+usercode+"==ordername:"+
    			ordername+"==price:"+price+"==show_url:"+show_url+"==type:"+type);

    }
    
	protected String[] doInBackground(Void... params){
		try {
			super.doInBackground(params);
			httppost = new HttpPostNet(context);
			// Type 0 sends pay_order_no and show_url. Type 1 sends Appoicode and no show_url. Any
			// other type posts nothing, so return_value stays null.
			if(type == 0){
				String neturl = "https://shop-api.example/api/payment/alipay/payinfo.ashx";
				paraments_names.add("pay_order_no");
				paraments_values.add(ordercode);
				paraments_names.add("pay_order_amount");
				paraments_values.add(price+"");
				paraments_names.add("pay_user_name");
				paraments_values.add(usercode);
				
				paraments_names.add("pay_subject");
				paraments_values.add(ordername);
				paraments_names.add("show_url");
				paraments_values.add(show_url);
			
				Log.i("repaircar", "==AlipayGoAsy====neturl:"+neturl);
				Log.i("repaircar", "==AlipayGoAsy====pay_order_no:"+ordercode+"==pay_order_amount:"+price);
			    Log.i("repaircar", "==AlipayGoAsy====pay_user_name:"+usercode+"==pay_subject:"+ordername+"==show_url:"+show_url);
			
				// method=payadd is added last for both types, after the payment fields.
				paraments_names.add("method");
				paraments_values.add("payadd");
				
			    return_value = httppost.http_post(neturl, paraments_names, paraments_values);
			}else if(type == 1){
				String neturl = "https://shop-api.example/api/payment/alipay/yypayinfo.ashx";
				paraments_names.add("Appoicode");
				paraments_values.add(ordercode);
				paraments_names.add("pay_order_amount");
				paraments_values.add(price+"");
				paraments_names.add("pay_user_name");
				paraments_values.add(usercode);
				
				paraments_names.add("pay_subject");
				paraments_values.add(ordername);
			
				Log.i("repaircar", "==AlipayGoAsy====neturl:"+neturl);
				Log.i("repaircar", "==AlipayGoAsy====Appoicode:"+ordercode+"==pay_order_amount:"+price);
			    Log.i("repaircar", "==AlipayGoAsy====pay_user_name:"+usercode+"==pay_subject:"+ordername);
			
				paraments_names.add("method");
				paraments_values.add("payadd");
				
			    return_value = httppost.http_post(neturl, paraments_names, paraments_values);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	protected void onPostExecute(String result[]) {
		Log.i("repaircar", "==AlipayGoAsy====return_value:"+return_value);
		try {
			// Only an empty string is held back. A null reply passes this check and is given to
			// AlipayTHAsy unchanged.
			if(!"".equals(return_value)){
				AlipayTHAsy atha = new AlipayTHAsy(context,activity,return_value);
				atha.pay();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("repaircar", "AlipayGoAsy--onPostExecute--error:"+e.toString());
		}finally{
			super.onPostExecute(result);
		}
	}
}
