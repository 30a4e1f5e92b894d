/*
 * Receives push broadcasts, pulls a JSON payload from the intent extras and acts on its nested
 * "values" object according to aqp_type. onReceive must run first, because it sets the context and
 * current user code that handlePush and showNotification read. Types 6 and 8 update the saved
 * Repair record and call the rescue fragment, type 17 refreshes the appointment list and posts a
 * notification, and type 29 refreshes that list too. Types 6, 8 and 17 apply only when carusercode
 * matches the current user; type 29 applies only when it does not.
 */
package com.ralrinex.repaircar;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;

import com.ralrinex.repaircar.activity.AppointmentListActivity;
import com.ralrinex.repaircar.bean.Repair;
import com.ralrinex.repaircar.helper.SharedPreferencesHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class AVBroadcastReceiver extends BroadcastReceiver {
	
    private SharedPreferencesHelper sph;
	private static final String TAG = "tstsy";
	private Context context;
	private String myusercode;// 当前帐号
	public AVBroadcastReceiver() {
		sph=new SharedPreferencesHelper();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			this.context=context;
			String action = intent.getAction();
			// Any failure here, such as an intent with no extras or a payload without a "values"
			// key, is caught below and only logged.
			String channel = intent.getExtras().getString("com.avos.avoscloud.Channel");
			String data = intent.getExtras().getString("com.avos.avoscloud.Data");
			if(data!=null){
				JSONObject json=new JSONObject(data);
				//___________解析推送来的数据
				myusercode=SharedPreferencesHelper.getString(RepairCarApplication.getContextObject(), "usercode", "");
				Log.i("yjtc", "RepairCar---AVBroadcastReceiver==myusercode:"+myusercode+"====json:"+json.toString());
				handlePush(json.getString("values"));
			}
		} catch (Exception e) {
			Log.i("yjtc", "--AVBroadcastReceiver==error:"+e.toString());
		}
	}
	
	//推送处理方法
    private void handlePush(String json){
    	try {
			JSONObject jsonobject=new JSONObject(json);
			String aqp_type=jsonobject.getString("aqp_type");//推送类型
			String carusercode="";
			// A missing or null carusercode stays empty, so unless the stored user code is also
			// empty, the message falls to the else branch.
			if(!jsonobject.isNull("carusercode")){
			  carusercode=jsonobject.getString("carusercode");//车主
			}
			Log.i("yjtc", "RepairCar---AVBroadcastReceiver==handlePush:"+"====carusercode:"+carusercode);
			if(myusercode.equals(carusercode)){
			    if("6".equals(aqp_type)){
		           String infocode=jsonobject.getString("infocode");//救援信息码
		           String tele=jsonobject.getString("tele");//工厂电话   	
		           String factoryid=jsonobject.getString("factoryid");//工厂id
		           // jd becomes longitude and wd latitude. A non-numeric value throws
		           // NumberFormatException, which is not a JSONException, so it escapes this
		           // method and is logged by onReceive's catch.
		           double jd=Double.parseDouble(jsonobject.getString("jd"));
		           double wd=Double.parseDouble(jsonobject.getString("wd"));
		           Repair repair=sph.getRepairInfo(RepairCarApplication.getContextObject());
		           if(repair!=null){
		              repair.setLatitude(wd);
		              repair.setLongitude(jd);
		              repair.setFactory(tele);
		              repair.setOrder_type(1);
		              repair.setElonging_type(3);
		              repair.setFactoryid(factoryid);
		              sph.setRepairInfo(RepairCarApplication.getContextObject(), repair);
		           }
		           
		           Log.i("yjtc", "RepairCar---AVBroadcastReceiver==myusercode:"+myusercode+"====infocode:"+infocode);
			       RepairCarApplication.getInstance().rescuefragment.jdOrdefGoll(infocode);
				}else if("8".equals(aqp_type)){
					String infocode=jsonobject.getString("infocode");//救援信息码
					String factorycode=jsonobject.getString("factorycode");//工厂编码
					Repair repair=sph.getRepairInfo(RepairCarApplication.getContextObject());
					if(repair!=null){
						repair.setOrder_type(1);
						repair.setElonging_type(7);
						sph.setRepairInfo(RepairCarApplication.getContextObject(), repair);
					}
					RepairCarApplication.getInstance().rescuefragment.jdOrdefQRover(infocode);//完成服务
				}else if("17".equals(aqp_type)){//预约
					 String appoint_type=jsonobject.getString("appoint_type");//预约通知车主状态类型1，服务店接受
					 if("1".equals(appoint_type)){
						 if(RepairCarApplication.getInstance().appointla!=null){
							 RepairCarApplication.getInstance().appointla.csCHAXUN();
						 }
						 showNotification("服务店接受预约！",AppointmentListActivity.class);
					 }
				}
			}else{
			    // Type 29 names its owner under usercode rather than carusercode, so it is matched
			    // here against the same stored code through a second comparison.
			    if("29".equals(aqp_type)){//交易
			        String usercode = jsonobject.getString("usercode");//车主	
				    if(myusercode.equals(usercode)){
				    		if(RepairCarApplication.getInstance().appointla!=null){
								RepairCarApplication.getInstance().appointla.csCHAXUN();
							}
				    }
			    }
			}
		} catch (JSONException e) {
			Log.i("yjtc", "RepairCar---AVBroadcastReceiver==error:"+e.toString());
			e.printStackTrace();
		}
    }

    /**
     * Posts a notification whose tap opens the given activity class, using the context saved by
     * onReceive. Id 0 and request code 0 are fixed, so each call replaces the previous
     * notification from this method.
     */
    private void showNotification(String values,Class<?> cla) { 
	       NotificationManager mNM = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE); 
	       Notification notification = new Notification();
	       notification.icon = R.drawable.ic_launcher;
	       notification.when = System.currentTimeMillis();
	       notification.flags |= Notification.FLAG_AUTO_CANCEL;    
	       notification.flags |= Notification.FLAG_SHOW_LIGHTS;     
	       notification.defaults = Notification.DEFAULT_VIBRATE;
	       notification.ledARGB = Color.BLUE;     
	       notification.ledOnMS =5000; //闪光时间，毫秒  
	       CharSequence contentTitle ="一键同城";
	       CharSequence contentText = values;
	       
	       Intent notificationIntent=new Intent(context,cla);
	   	   PendingIntent contentItent=PendingIntent.getActivity(context, 0, notificationIntent, 0);
	   	   notification.setLatestEventInfo(context, contentTitle, contentText, contentItent);
	   	   mNM.notify(0, notification);
	}
	
}
