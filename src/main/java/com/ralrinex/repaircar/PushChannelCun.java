/*
 * Registers this install with the AVOSCloud push service and subscribes it to channels.
 * subscribeUserChannel reads the stored user code and, if there is none, falls back to
 * subscribeDefaultChannel. Otherwise it initializes the SDK and saves the installation in the
 * background. Once the save succeeds, it subscribes to the shared channel and to one named after
 * the user code, then records that code under mypingdao. Pushes on either channel open
 * CartActivity.
 */
package com.ralrinex.repaircar;

import android.content.Context;
import android.util.Log;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.PushService;
import com.avos.avoscloud.SaveCallback;
import com.ralrinex.repaircar.activity.CartActivity;
import com.ralrinex.repaircar.helper.SharedPreferencesHelper;

public class PushChannelCun {
	private Context context;
	
	public static String applicationId = "YOUR_AVOS_APPLICATION_ID";//应用id
	public static String clientKey = "YOUR_AVOS_CLIENT_KEY";	//应用key
	
	public PushChannelCun(Context context){
		this.context=context;
	}
    
	public void subscribeDefaultChannel(){
		try {
		    Log.i("yjtc", "@@@@@@@@@@@@@@@@@@====PushChannelCun===============subscribeDefaultChannel");
	        AVOSCloud.initialize(context,applicationId,clientKey);
	        // Subscribing happens inside the save callback, so it waits until the installation is
	        // stored; if the save fails, only a log line is written and no channel is joined.
	        AVInstallation.getCurrentInstallation().saveInBackground(new SaveCallback(){
				public void done(AVException e) {
					if (e == null) {
					    //保存成功
					  String installationId = AVInstallation.getCurrentInstallation().getInstallationId();
					  Log.i("yjtc","installationId:"+installationId);
				      //推送进入页面
				      PushService.subscribe(context, "yjtc_car_android", CartActivity.class);
				      
					} else {
					  Log.i("yjtc","installationId---error");
					}
				}
	        });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//订阅车主usercode的频道
	public void subscribeUserChannel(){
		try {
			String usercode=SharedPreferencesHelper.getString(context, "usercode", "");
			Log.i("yjtc", "-------------------PushChannelCun=================="+"subscribeUserChannel:"+usercode);
			// A null or empty code leads to the shared channel only.
			if(usercode==null || "".equals(usercode)){
				subscribeDefaultChannel();
			}else{
				AVOSCloud.initialize(context,applicationId,clientKey);
				AVInstallation.getCurrentInstallation().saveInBackground(new SaveCallback(){
					public void done(AVException e) {
						if (e == null) {
						  String installationId = AVInstallation.getCurrentInstallation().getInstallationId();
						  Log.i("yjtc","installationId:"+installationId);
					      //推送进入页面
						  PushService.subscribe(context, "yjtc_car_android", CartActivity.class);
						  
						  Log.i("yjtc", "@@@@@@@@@@@@@@@@@@====PushChannelCun=================="+"订阅频道:"+usercode);
						  PushService.subscribe(context, usercode, CartActivity.class);
						  
						  // mypingdao is written only after both subscriptions, so it keeps its
						  // old value if the save fails.
						  SharedPreferencesHelper.putString(context, "mypingdao", usercode);
						} else {
						  //保存失败，输出错误信息
			              Log.i("yjtc", "@@@@@@@@@@@@@@@@@@====PushChannelCun==error");
						}
					}
				});
			}			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
