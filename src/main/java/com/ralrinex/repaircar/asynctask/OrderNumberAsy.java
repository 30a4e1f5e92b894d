/*
 * Creates an order on the shop service with method order_save and, when the reply arrives, keeps
 * its order number and id and shows the number in a TextView. The constructor takes the request
 * values and doInBackground posts them. onPostExecute parses order_no and orderid and hands them
 * to setLastUpdateTime, which fills the fields that getOrdernum and getOrderid return. Those
 * getters give null until the reply has been parsed.
 */
package com.ralrinex.repaircar.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.TextView;

import cn.sharesdk.classic.HttpPostNet;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class OrderNumberAsy extends AsyncTask<String, Integer, Boolean>{
	
	private Context context;
	private HttpPostNet httppost;
	private String return_value;
	private TextView ordertext;
	
	
	/**
	 * The pattern gives ten digits: two each for month, day, hour, minute and second.
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MMddHHmmss");
	
	private String wid;
	private String usercode;
	private String carids;
	private String factoryid;
	private String xzdate;
	private String city;
	private String ordernum;//订单号
	private String orderid;
	
	private List<String> paraments_names = new ArrayList<String>();
	private List<String> paraments_values = new ArrayList<String>();
	
	public OrderNumberAsy(Context context,String usercode,String wid,String carids,String factoryid,String xzdate,String city,TextView ordertext){
		this.context = context;
		this.ordertext = ordertext;
		this.wid = wid;
		this.usercode = usercode;
		this.carids = carids;
		this.factoryid = factoryid;
		this.city = city;
		this.xzdate = xzdate;
	}
    
	
	@Override
	protected Boolean doInBackground(String... arg0) {
		try
		{
			// Logs the constant pc and mtype values along with the inputs.
			Log.i("repaircar", "--OrderNumberAsy-----wid:"+wid+"--pc:"+3+"--mtype:"+5+"--carids:"+carids+"---usercode:"+usercode+"---factoryid:"+factoryid+"---method:"+"order_save"+"--confirm_time:"+xzdate);
			httppost = new HttpPostNet(context);
			
			paraments_names.add("wid");
			paraments_values.add(wid);
			
			paraments_names.add("pc");
			paraments_values.add("3");
			
			paraments_names.add("mtype");
			paraments_values.add("5");

			
			paraments_names.add("carids");
			paraments_values.add(carids);
			
			paraments_names.add("usercode");
			paraments_values.add(usercode);
			
			paraments_names.add("city");
			paraments_values.add(city);
			
			// factoryid and confirm_time are sent as empty strings; the constructor's factoryid
			// and xzdate reach only the log line above.
			paraments_names.add("factoryid");
			paraments_values.add("");
			
			paraments_names.add("confirm_time");
			paraments_values.add("");
			
			paraments_names.add("method");
			paraments_values.add("order_save");	
			

			
			String neturl = "http://shop-api.example/shop/shopmgrapp.ashx";
			return_value = httppost.http_post(neturl, paraments_names, paraments_values);	
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	@Override
    protected void onPostExecute(Boolean result) {
		Log.i("repaircar", "==OrderNumberAsy====return_value:"+return_value);
		try
		{

			  // An empty or missing reply leaves ordernum and orderid null and the text unchanged;
			  // a reply lacking either key throws before anything is set.
			  if(return_value!=null&&!"".equals(return_value)){
				   JSONObject jsonobject = new JSONObject(return_value);
				   String order_code = jsonobject.getString("order_no");
				   String orderid = jsonobject.getString("orderid");
					this.setLastUpdateTime(order_code,orderid);
			  }

		   

		}
		catch(Exception e)
		{
			e.printStackTrace();
			Log.i("repaircar", "OrderNumberAsy--error:"+e.toString());
		}
    	
    }
	
	public String getOrdernum(){
		return ordernum;
	}

	public String getOrderid(){
		return orderid;
	}
	/**
	 * Sets both fields before touching the view, so the getters work even when ordertext is null.
	 */
	private void setLastUpdateTime(String webordernum,String weborderid) {
		ordernum = webordernum;
		orderid = weborderid;
		if(ordertext != null)
		{
		  ordertext.setText("订单号："+ordernum);
		}
	}
	 /**
	  * A time of 0 gives an empty string rather than a formatted epoch.
	  */
	 private String formatDateTime(long time) {
			if (0 == time) {
				return "";
			}
			return mDateFormat.format(new Date(time));
		}
}
