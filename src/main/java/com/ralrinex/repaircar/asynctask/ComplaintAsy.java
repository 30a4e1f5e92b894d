/*
 * Submits a complaint with its content, type and number. If the reply's status is "0", it shows a
 * success toast and closes the given activity. The parameters go out as parallel name/value lists,
 * with method=AddComplaint.
 */
package com.ralrinex.repaircar.asynctask;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.classic.HttpPostNet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * @Description 功能描述：     投诉
 **/
public class ComplaintAsy extends YanAsy{

	private HttpPostNet httppost;//封装好的http请求类对象
	private String return_value;//返回值
	private List<String> paraments_names=new ArrayList<String>();//参数 名
	private List<String> paraments_values=new ArrayList<String>();//参数 值
	
	private Context context;
	private String number;//编号
	private String value;//投诉内容
	private Activity actovity;
	private String type;
	
	/**
	 * The arguments arrive in the order number, type, value, but they are posted in a different
	 * order (comvalues, type, number), so match them by key, not by position.
	 */
	public ComplaintAsy(Context context, String number2, String type2, String value2,Activity actovity) {
		super();
		this.context = context;
		this.number=number2;
		this.type = type2;
		this.value = value2;
		this.actovity = actovity;
		super.setContext(context);
	}

	@Override
	protected String[] doInBackground(Void... arg0) {
		
		try {
			super.doInBackground(arg0);
			httppost=new HttpPostNet(context);		
			String neturl="http://service.example/interfaceflie/complaint_interface.ashx";
			paraments_names.add("comvalues");//回复内容
			paraments_values.add(value);
			paraments_names.add("type");//类型
			paraments_values.add(type);
			
			paraments_names.add("number");//编号
			paraments_values.add(number);
				
			paraments_names.add("method");
			paraments_values.add("AddComplaint");
			Log.i("repaircar", "ComplaintAsy===="+"comvalues:"+value+"=="+"type:"+type+"=="+"number:"+number);
			return_value=httppost.http_post(neturl, paraments_names, paraments_values);			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}

	@Override
	protected void onPostExecute(String[] result) {
		Log.i("repaircar", "==onPostExecute===="+"return_value:"+return_value);
		try{
			JSONObject jsonobject=new JSONObject(return_value);		
			String status =  jsonobject.getString("status");
			// Any other status, or a reply that fails to parse, leaves the activity open and shows
			// the user no message.
			if("0".equals(status))
			{
				Toast.makeText(context, "提交成功！", Toast.LENGTH_SHORT).show();
				if(actovity!=null)
				{
					actovity.finish();
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			// The superclass post-execute step runs here whether parsing succeeds or not.
			super.onPostExecute(result);
		}
	}
}
