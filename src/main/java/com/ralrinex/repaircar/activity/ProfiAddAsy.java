/*
 * Posts a payment's order code and the user code to the server handler with method
 * YJ_ProfiTable_add, in the background. The response is kept in return_value and only logged.
 * Callers get no outcome, since doInBackground returns null.
 */
package com.ralrinex.repaircar.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import cn.sharesdk.classic.HttpPostNet;

import java.util.ArrayList;
import java.util.List;

/*
 * 支付异步请求，活动的添加
 */
public class ProfiAddAsy extends AsyncTask<String, Integer, Boolean> {
	
	//网络请求回传值、网络媒介类
	private String return_value;
	private HttpPostNet httppost;
	//网络传递数据
	private List<String> paraments_names = new ArrayList<String>();
	private List<String> paraments_values = new ArrayList<String>();
	
	private String ordercode,usercode;
	
	private Context context;
	
	public ProfiAddAsy(Context context,String usercode,String ordercode){
		this.context = context;
		this.usercode = usercode;
		this.ordercode = ordercode;
	}
	
	@Override
	protected Boolean doInBackground(String... arg0) {
		   try{
			   // The execute() arguments are ignored, and every value comes from the constructor.
			   // A failure is logged and leaves return_value null, which onPostExecute then logs.
			   httppost = new HttpPostNet(context);
	           String neturl="http://service.example/interfaceflie/Handler.ashx";
	           paraments_names.add("out_trade_no");
	           paraments_values.add(ordercode);
	           paraments_names.add("usercode");
	           paraments_values.add(usercode);
	           paraments_names.add("method");
	           paraments_values.add("YJ_ProfiTable_add");
	           return_value = httppost.http_post(neturl, paraments_names, paraments_values);
		   }catch(Exception e){
			   e.printStackTrace();
			   Log.i("repaircar", "==ProfiAddAsy====doInBackground==error:"+e.toString());
		   }
	
		return null;
	}
	
	/*
	 * 操作返回
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	 */
	 @Override
  	protected void onPostExecute(Boolean result) {
		 Log.i("repaircar", "==ProfiAddAsy====onPostExecute==return_value:"+return_value);
		 try{
			 if(!"".equals(return_value)){
			 }
		 }catch(Exception e){
			 e.toString();
		 }
		 
		
	}
  	
	
	
}
