/*
 * Runs the follow-up after a payment succeeds. It refreshes the transaction record screen if one
 * is registered on the application. It then reads the user, order and factory codes saved in
 * preferences and builds them into a JSON-shaped string with type 26, which it logs. Last, it
 * forms a channel name from the purchase prefix plus the factory id.
 */
package com.ralrinex.pay;

import android.content.Context;
import android.util.Log;

import com.ralrinex.repaircar.AvQueryPass;
import com.ralrinex.repaircar.RepairCarApplication;
import com.ralrinex.repaircar.helper.SharedPreferencesHelper;

public class PaySuccess {
	private Context context;//上下文
	private AvQueryPass aqpass=new AvQueryPass();
	public String Push_Prefix_goumai="yjtc_goumai";//推送交易前缀
	public String business_goumai="yjtc_business_android_koss";
	public PaySuccess(Context context)
	{
		this.context=context;
	}
	public void success()
	{
		//刷新交易记录页面
		if(RepairCarApplication.getInstance().tractivity!=null){
			RepairCarApplication.getInstance().tractivity.shuxinPage();
		}
		
		String usercode=SharedPreferencesHelper.getString(context, "usercode", "");
		String ordercode=SharedPreferencesHelper.getString(context, "ordercode", "");//订单号
		String orderfactory=SharedPreferencesHelper.getString(context, "orderfactory", "");//维修工厂
		
		//推送______________________________________________________________________________
		String tsvalues="{";
		tsvalues=tsvalues+"\"factoryid\":\""+orderfactory+"\",";//维修工厂
		tsvalues=tsvalues+"\"usercode\":\""+usercode+"\",";//车主
		tsvalues=tsvalues+"\"ordercode\":\""+ordercode+"\",";//订单号
		// Unlike the other three keys, which default to an empty string, wid defaults to "1" when
		// nothing is stored.
		tsvalues=tsvalues+"\"wid\":\""+SharedPreferencesHelper.getString(context, "wid", "1")+"\",";
		tsvalues=tsvalues+"\"aqp_type\":\"26\"";//交易
		tsvalues=tsvalues+"}";
		Log.i("yjtc", "==WXPayEntryActivity====推送:"+tsvalues);
		String channel=this.Push_Prefix_goumai+orderfactory;
	}
}
