/*
 * Posts an order update with method order_update and only logs the reply. Unlike the YanAsy-based
 * tasks here, it extends AsyncTask directly and takes every value through the constructor.
 */
package com.ralrinex.repaircar.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import cn.sharesdk.classic.HttpPostNet;

import java.util.ArrayList;
import java.util.List;

/**
 * 异步：更新订单信息
 */
public class UpdateOrdeTypeAsy extends AsyncTask<String,String,String>{
	
	private Context context;
	private HttpPostNet httppost;
	/**
	 * All eight data values are sent as given; a null field goes into the parameter list with no
	 * check here.
	 */
	private String return_value,wid,user_addr_id,pc,mtype,orderid,factoryid,confirm_time,usercode;
	private List<String> paraments_names = new ArrayList<String>();
	private List<String> paraments_values = new ArrayList<String>();
	
	public UpdateOrdeTypeAsy(Context context,String wid,String user_addr_id,String pc,
			String mtype,String orderid,String factoryid,String confirm_time,String usercode){
		this.context = context;
		this.wid = wid;
		this.user_addr_id = user_addr_id;
		this.pc = pc;
		this.mtype = mtype;
		this.orderid = orderid;
		this.factoryid = factoryid;
		this.confirm_time = confirm_time;
		this.usercode = usercode;
	}
	
	/**
	 * The String... params are never read; the request is built only from fields set in the
	 * constructor.
	 */
	@Override
	protected String doInBackground(String... params) {
		try {
			httppost = new HttpPostNet(context);
			String neturl = "http://shop.carservice.example/shop/shopmgrapp.ashx";
			paraments_names.add("wid");
			paraments_values.add(wid);
			paraments_names.add("user_addr_id");
			paraments_values.add(user_addr_id);
			paraments_names.add("pc");
			paraments_values.add(pc);
			paraments_names.add("mtype");
			paraments_values.add(mtype);
			paraments_names.add("orderid");
			paraments_values.add(orderid);
			paraments_names.add("factoryid");
			paraments_values.add(factoryid);
			paraments_names.add("confirm_time");
			paraments_values.add(confirm_time);
			paraments_names.add("usercode");
			paraments_values.add(usercode);
			// method is added after the eight data pairs, keeping names and values at matching
			// indexes.
			paraments_names.add("method");
			paraments_values.add("order_update");
			Log.i("repaircar", "==UpdateOrdeTypeAsy====wid:"+wid+"==user_addr_id:"+user_addr_id+"==pc:"+pc);
			Log.i("repaircar", "==UpdateOrdeTypeAsy====mtype:"+mtype+"==orderid:"+orderid+"==factoryid:"+factoryid
					+"==confirm_time:"+confirm_time);
			Log.i("repaircar", "==UpdateOrdeTypeAsy====method:order_update");
			// An exception is only printed. That leaves return_value null, and onPostExecute then
			// logs it.
			return_value = httppost.http_post(neturl, paraments_names, paraments_values);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * No parsing or UI update follows, so callers get no success or failure signal from this task.
	 */
	@Override
	protected void onPostExecute(String result) {
		Log.i("repaircar", "==UpdateOrdeTypeAsy====return_value:"+return_value);
	}
}
