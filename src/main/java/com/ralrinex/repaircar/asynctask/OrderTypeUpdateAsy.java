/*
 * Marks an order as received by posting method shouhuo with the user code and order id. On an
 * errCode of "true" it starts a ProfiAddAsy with the user code and order code and shows a toast.
 * ordercode is not sent in this request; it is kept only for that follow-up task. The finally
 * block runs YanAsy's post step and TransactionRecordActivity.breakPage on every outcome.
 */
package com.ralrinex.repaircar.asynctask;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.classic.HttpPostNet;

import com.ralrinex.repaircar.activity.ProfiAddAsy;
import com.ralrinex.repaircar.activity.TransactionRecordActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OrderTypeUpdateAsy extends YanAsy{
	
	private Context context;
	private HttpPostNet httppost;
	private TransactionRecordActivity tra;
	private String return_value;
	private String orderid;
	private String usercode;
	private String ordercode;
	
	private List<String> paraments_names = new ArrayList<String>();
	private List<String> paraments_values = new ArrayList<String>();
	
	public OrderTypeUpdateAsy(Context context,String usercode,String orderid,String ordercode,TransactionRecordActivity tra){
		this.context = context;
		this.usercode = usercode;
		this.orderid = orderid;
		this.ordercode = ordercode;
		this.tra = tra;
		super.setContext(context);
		
	}
	@Override
	protected String[] doInBackground(Void... params) {
		try
		{
			// The base class's background step runs before the request is built.
			super.doInBackground(params);
			httppost = new HttpPostNet(context);
			String neturl = "http://shop-api.example/shop/shopmgrapp.ashx";
			
			paraments_names.add("usercode");
			paraments_values.add(usercode);
			
			paraments_names.add("order_id");
			paraments_values.add(orderid);
			paraments_names.add("method");
			paraments_values.add("shouhuo");	
			

			return_value = httppost.http_post(neturl, paraments_names, paraments_values);
			
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	@Override
    protected void onPostExecute(String[] result) {
		Log.i("repaircar", "OrderTypeUpdateAsy====return_value:"+return_value);
		try
		{

			  // No empty check: a reply that is missing or not JSON throws, is logged, and skips
			  // the follow-up task.
			  JSONObject jsonobject = new JSONObject(return_value);
			  String status = jsonobject.getString("errCode");
			  if("true".equals(status)){
				  Log.i("repaircar", "OrderTypeUpdateAsy====ProfiAddAsy=="+"usercode:"+usercode+"==orderid:"+orderid+"==ordercode:"+ordercode);
				  // Started only after success, so a failed update never triggers it; it runs as
				  // its own task, and this one does not wait for it.
				  ProfiAddAsy paa = new ProfiAddAsy(context, usercode,ordercode);
				  paa.execute();
				  Toast.makeText(context, "订单完成！", Toast.LENGTH_SHORT).show();
			  }
		   

		}
		catch(Exception e)
		{
			e.printStackTrace();
			Log.i("repaircar", "OrderTypeUpdateAsy--error:"+e.toString());
		}
		finally{
			super.onPostExecute(result);
	        tra.breakPage();
		}

    	
    }

}
