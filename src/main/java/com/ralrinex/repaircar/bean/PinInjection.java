/*
 * Resets the signed-in state: it blanks the stored user values in shared preferences, clears the
 * application-wide jump state that LoginTZ.wdl_jump reads, then starts MainActivity in a fresh
 * task and finishes the calling activity. Everything is cleared before the restart, so nothing
 * read afterwards still holds the old values.
 */
package com.ralrinex.repaircar.bean;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralrinex.repaircar.RepairCarApplication;
import com.ralrinex.repaircar.activity.MainActivity;
import com.ralrinex.repaircar.helper.SharedPreferencesHelper;

public class PinInjection {
	
	private Context context;
	private Activity activity;
	
	public PinInjection(Context context,Activity activity)
	{
		this.context=context;
		this.activity=activity;
	}
	
	public void injection()
	{
		// 清空用户名
		SharedPreferencesHelper.putString(context, "username", "");
		// 清空用户code
		SharedPreferencesHelper.putString(context, "usercode", "");
		// 清空用户tele
		SharedPreferencesHelper.putString(context, "usertele", "");
		//用户是否是积分用户
		SharedPreferencesHelper.putString(context, "userinteger", "");
		//车列表信息
		SharedPreferencesHelper.putSet(context, "carlist", null);
		//最后用户维修工厂code
		SharedPreferencesHelper.putString(context, "user_repair", "");
		//修理厂订单code
		SharedPreferencesHelper.putString(context, "ordercode", "");
		//修理厂编码
		SharedPreferencesHelper.putString(context, "orderfactory", "");
		//用户我的维修工厂
		SharedPreferencesHelper.putString(context, "user_repair", "");
		//重置全局
		RepairCarApplication.getInstance().jump_class=null;
		// After these resets, jump_class is null, so wdl_jump starts nothing; the -1 would also
		// fail its > 0 test, and the empty key skips the extra.
		RepairCarApplication.getInstance().return_int_page=-1;
		RepairCarApplication.getInstance().srl_key="";
		RepairCarApplication.getInstance().srl_value="";
		Intent intent = new Intent();   
		Bundle bundle=new Bundle();
		bundle.putString("qrcodetext", "");
		intent.putExtras(bundle);
		// NEW_TASK together with CLEAR_TASK removes every activity in the existing task, so Back
		// from MainActivity cannot return to the screens that were open before the reset.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.setClass(context, MainActivity.class);
		context.startActivity(intent);  
		activity.finish();
		
	}

}
