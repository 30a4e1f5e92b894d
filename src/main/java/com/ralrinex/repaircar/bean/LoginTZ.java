/*
 * Saves a signed-in user's name, phone and code to shared preferences, subscribes the push
 * channel, then opens the screen that was remembered in the application object. The jump reads
 * jump_class, srl_key, srl_value and return_int_page from that shared instance, so they must be
 * set before login is called; PinInjection resets all four.
 */
package com.ralrinex.repaircar.bean;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralrinex.repaircar.PushChannelCun;
import com.ralrinex.repaircar.RepairCarApplication;
import com.ralrinex.repaircar.helper.SharedPreferencesHelper;

/**
 * 处理复杂登录逻辑
 */
public class LoginTZ {
	
	private Context context;
	private PushChannelCun pcc;
	private Activity activity;
	
	public LoginTZ (Context context,Activity activity)
	{
		this.context=context;
		this.activity=activity;
	}

	public void login(String names, String tel,String usercode) {
		SharedPreferencesHelper.putString(context, "username", names);
		SharedPreferencesHelper.putString(context, "usertele", tel);
		SharedPreferencesHelper.putString(context, "usercode", usercode);
		pcc=new PushChannelCun(context);
		pcc.subscribeUserChannel();
		wdl_jump();
	}
	
	/**
	 * 登录后跳转到记录的目标页面
	 */
	public void wdl_jump() {
		// When no target class was remembered, the method returns without starting anything.
		if(RepairCarApplication.getInstance().jump_class!=null)
	 	{
	 		Intent intent=new Intent(context,RepairCarApplication.getInstance().jump_class);
	 		//如果有跳转参数，传值
	 		if(!"".equals(RepairCarApplication.getInstance().srl_key))
	 		{
	 			Bundle bundle=new Bundle();
	 			bundle.putString(RepairCarApplication.getInstance().srl_key, RepairCarApplication.getInstance().srl_value);
	 			intent.putExtras(bundle);
	 		}
	 		
	 		// A positive return_int_page becomes the request code, so the result comes back to the
	 		// Activity passed in. The -1 that PinInjection stores fails this test, so the plain
	 		// startActivity branch runs instead.
	 		if(RepairCarApplication.getInstance().return_int_page>0)
	 		{	
	 			activity.startActivityForResult(intent, RepairCarApplication.getInstance().return_int_page);
	 			
	 		}else  
	 		{
	 			context.startActivity(intent);
	 			
	 		}
	 		
	 	}
	}

}
