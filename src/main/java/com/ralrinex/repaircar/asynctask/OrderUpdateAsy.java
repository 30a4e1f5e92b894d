/*
 * Updates an existing order on the shop service with method order_update. It sends the chosen
 * factory, address and confirm time, plus the wid, pc and mtype values given to the constructor.
 * The post is skipped when factoryid is null or empty. The reply is only logged and checked to be
 * JSON; nothing else reads it.
 */
package com.ralrinex.repaircar.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import cn.sharesdk.classic.HttpPostNet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OrderUpdateAsy extends AsyncTask<String, Integer, Boolean>{
	
	private Context context;
	private HttpPostNet httppost;
	private String return_value;
	
	
	private String wid;
	private String pc;
	private String mtype;
	private String factoryid;
	private String user_addr_id;
	private String confirm_time;
	private String orderid;
	
	private List<String> paraments_names = new ArrayList<String>();
	private List<String> paraments_values = new ArrayList<String>();
	
	public OrderUpdateAsy(Context context,String orderid,String wid,String user_addr_id,String pc,String mtype,String factoryid,String confirm_time){
		this.context = context;
		this.orderid = orderid;
		this.wid = wid;
		this.user_addr_id = user_addr_id;
		this.pc = pc;
		this.mtype = mtype;
		this.factoryid = factoryid;
		this.confirm_time = confirm_time;
		
	}
    
	
	@Override
	protected Boolean doInBackground(String... arg0) {
		try
		{
			httppost = new HttpPostNet(context);
			
			// All parameters are added to the lists before the factory check, even when the post
			// is then skipped.
			paraments_names.add("wid");
			paraments_values.add(wid);
			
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
			
			
			paraments_names.add("user_addr_id");
			paraments_values.add(user_addr_id);
			
			paraments_names.add("method");
			paraments_values.add("order_update");	
			

			
			String neturl = "http://shop-api.example/shop/shopmgrapp.ashx";
			// only sent once a factory has been chosen
			if(factoryid!=null&&!"".equals(factoryid)){
				return_value = httppost.http_post(neturl, paraments_names, paraments_values);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		// The Boolean result is always null.
		return null;
	}

	@Override
    protected void onPostExecute(Boolean result) {
		Log.i("repaircar", "==OrderNumberAsy====return_value:"+return_value);
		try
		{
			
			  // When the post was skipped, return_value stays null and this block does nothing.
			  if(return_value!=null&&!"".equals(return_value)){
				  // The parsed object is not read; a non-JSON reply only throws into the catch and
				  // is logged.
				  JSONObject jsonobject = new JSONObject(return_value);

			  }
		   

		}
		catch(Exception e)
		{
			e.printStackTrace();
			Log.i("repaircar", "OrderNumberAsy--error:"+e.toString());
		}
    	
    }
	

}
