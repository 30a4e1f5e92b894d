/*
 * Asks the server to delete a member's orders by posting usercode with method=deleteOrderUser.
 * onPostExecute only logs the reply: nothing is parsed, and no caller learns whether the request
 * succeeded or failed.
 */
package com.ralrinex.repaircar.asynctask;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import cn.sharesdk.classic.HttpPostNet;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description 功能描述：     删除  订单列表
 **/
public class DeleteOrderListAsy extends YanAsy{

	private HttpPostNet httppost;//封装好的http请求类对象
	private String return_value;//返回值
	private List<String> paraments_names=new ArrayList<String>();//参数 名
	private List<String> paraments_values=new ArrayList<String>();//参数 值
	
	private Context context;
	private String usercode;

	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MMddHHmmss");
	
	
	public DeleteOrderListAsy(Context context, String usercode2) {
		super();
		this.context = context;
		this.usercode=usercode2;
		super.setContext(context);
	}

	@Override
	protected String[] doInBackground(Void... arg0) {
		
		try {
			// The superclass background step runs first, before the connection object is created.
			super.doInBackground(arg0);
			httppost=new HttpPostNet(context);		
			String neturl="http://service.example/interfaceflie/Order_Handle.ashx";
			paraments_names.add("usercode");//会员usercode
			paraments_values.add(usercode);
				
			paraments_names.add("method");
			paraments_values.add("deleteOrderUser");
			// If posting throws, return_value stays null and the log in onPostExecute prints
			// "null".
			return_value=httppost.http_post(neturl, paraments_names, paraments_values);			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}

	@Override
	protected void onPostExecute(String[] result) {
		Log.i("repaircar", "==DeleteOrderListAsy===="+"return_value:"+return_value);
		super.onPostExecute(result);
	}



	
}
