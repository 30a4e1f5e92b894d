/*
 * Sends an order's new confirm time to the shop service with method order_dateupdate on a worker
 * thread, logging the order id, the time and the reply. The reply is not parsed, and nothing on
 * screen changes.
 */
package com.ralrinex.repaircar.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import cn.sharesdk.classic.HttpPostNet;

import java.util.ArrayList;
import java.util.List;

public class OrderDateUpdateAsy extends AsyncTask<String, Integer, Boolean>{
	
	private Context context;
	private HttpPostNet httppost;
	private String return_value;
	
	private String orderid;
	private String dates;
	private List<String> paraments_names = new ArrayList<String>();
	private List<String> paraments_values = new ArrayList<String>();
	
	public OrderDateUpdateAsy(Context context,String orderid,String dates){
		this.context = context;
		this.orderid = orderid;
		this.dates = dates;
		
	}
	@Override
	protected Boolean doInBackground(String... arg0) {
		try
		{
			httppost = new HttpPostNet(context);
			String neturl = "http://shop-api.example/shop/shopmgrapp.ashx";
			
			Log.i("repaircar", "OrderDateUpdateAsy====orderid:"+orderid+"==confirm_time:"+dates);
			Log.i("repaircar", "OrderDateUpdateAsy====url:"+"http://shop-api.example/shop/shopmgrapp.ashx");
			
			paraments_names.add("method");
			paraments_values.add("order_dateupdate");	
			
			paraments_names.add("orderid");
			paraments_values.add(orderid);
			
			paraments_names.add("confirm_time");
			// The constructor's dates string is sent unchanged as confirm_time; no format is
			// checked here.
			paraments_values.add(dates);
			
			
			// Any exception from the request is printed and leaves return_value null.
			return_value = httppost.http_post(neturl, paraments_names, paraments_values);
			
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		// The Boolean result is always null; the reply reaches onPostExecute only through
		// return_value.
		return null;
	}

	@Override
    protected void onPostExecute(Boolean result) {
		Log.i("repaircar", "OrderDateUpdateAsy====onPostExecute==return_value:"+return_value);
		try
		{
		   if(return_value!=null&&!"".equals(return_value))
		   {

			  
		   }

		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
    	
    }

}
