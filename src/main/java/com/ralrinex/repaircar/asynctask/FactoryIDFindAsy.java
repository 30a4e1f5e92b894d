/*
 * Looks up one factory by id with method 20 on a background thread and uses the reply on the UI
 * thread in a way chosen by the constructor. With a TextView, it shows the company name and makes
 * it clickable, opening a full-screen FactoryEjecView dialog or MessegFactoryInfoActivity
 * depending on viewtype. With a LinearLayout, it opens that dialog at once if the reply has usable
 * coordinates. With a CommodityEvaluationActivity, it passes the company name to chaxunSC. The
 * reply travels from doInBackground to onPostExecute through return_value, and nothing happens
 * unless status is "0".
 */
package com.ralrinex.repaircar.asynctask;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.classic.HttpPostNet;

import com.ralrinex.repaircar.activity.CommodityEvaluationActivity;
import com.ralrinex.repaircar.activity.MessegFactoryInfoActivity;
import com.ralrinex.repaircar.view.FactoryEjecView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FactoryIDFindAsy extends YanAsy{
	
	
	private Context context;
	private HttpPostNet httppost;
	private List<String> paraments_names = new ArrayList<String>();
	private List<String> paraments_values = new ArrayList<String>();
	private String return_value;
	private String factoryid;
	private TextView textview;
	private String facoryname;
	private String factorytele;
	private String my_latitude;
	private String my_longitude;
	/**
	 * Stays "" when the reply lacks factoryurl or holds null for it; creditable likewise keeps
	 * "0".
	 */
	private String factoryurl = "";
	private FactoryEjecView feview;
	private Activity activity;
	private LinearLayout llview;
	private int screenWidth;
	private int screenHeight;
	private String usercode;
	/**
	 * Distance passed on to the info screen; a negative value is sent as an empty string.
	 */
	private int jl;
	private String creditable="0";
	private CommodityEvaluationActivity cea;
	/**
	 * A viewtype of 1 makes a click on the name open the dialog; any other value opens
	 * MessegFactoryInfoActivity.
	 */
	private int viewtype = 0;

	public FactoryIDFindAsy(Context context,String factoryid,int jl,
			TextView textview,int viewtype) {
		super();
		this.context = context;
		this.factoryid = factoryid;
		this.textview = textview;
		this.jl = jl;
		this.viewtype = viewtype;
		super.setContext(context);
	}
	public FactoryIDFindAsy(Context context,String factoryid,int jl,
			LinearLayout llview,Activity activity) {
		super();
		this.context = context;
		this.factoryid = factoryid;
		this.llview = llview;
		this.jl = jl;
		this.activity = activity;
		super.setContext(context);
	}
	public FactoryIDFindAsy(Context context,String factoryid,int jl,
			CommodityEvaluationActivity cea) {
		super();
		this.context = context;
		this.factoryid = factoryid;
		// Only cea is set by this constructor; textview and llview stay null, so onPostExecute
		// only calls chaxunSC.
		this.textview = textview;
		this.jl = jl;
		this.cea = cea;
		super.setContext(context);
	}
	@Override
	protected String[] doInBackground(Void... params) {
		try{
			super.doInBackground(params);
			
			httppost = new HttpPostNet(context);
			String neturl = "http://api.example/interfaceflie/repairinformation_interface.ashx";
			Log.i("repaircar", "==FactoryIDFindAsy====factoryid:"+factoryid);
	        paraments_names.add("method");
	        paraments_values.add("20");
	        //商家编号
	        paraments_names.add("factoryid");
	        paraments_values.add(factoryid);
	        // Sends method=20 and the factory id; an exception leaves return_value null, so
	        // onPostExecute only logs and finishes.
	        return_value = httppost.http_post(neturl, paraments_names, paraments_values);
			
		}catch(Exception e){
			e.printStackTrace();
		}	
		return null;
	}
	
	@Override
	protected void onPostExecute(String[] result){
		Log.i("repaircar", "==FactoryIDFindAsy====onPostExecute==return_value:"+return_value);
		try{
			if(return_value != null && !"".equals(return_value)){
				JSONObject jsonobject = new JSONObject(return_value);
				//判断读取结果
				String status = jsonobject.getString("status");
				
				// Full display size, used to stretch the factory dialog over the whole screen.
				WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);  
			    screenWidth = wm.getDefaultDisplay().getWidth();  
			    screenHeight = wm.getDefaultDisplay().getHeight();
				
				//判断状态，为0时，说明读取正常
				if("0".equals(status)){
					// Any other status skips everything below, including the cea callback.
					feview = new FactoryEjecView(context);
					facoryname = jsonobject.getString("companyName");
					factorytele = jsonobject.getString("telephone");
					//非空判断
					if(jsonobject.isNull("factoryurl") ){
						
					}else{
						factoryurl = jsonobject.getString("factoryurl");
					}
					
					if(jsonobject.isNull("creditable") ){
						
					}else{
						creditable = jsonobject.getString("creditable");
					}
					if(textview != null){
						textview.setText(facoryname);
						// my_latitude and my_longitude are assigned later in this method, but the
						// listener reads them only when clicked, after onPostExecute has finished.
						textview.setOnClickListener(new OnClickListener(){
							@Override
							public void onClick(View v) {
								try{
									if(viewtype == 1){
										Builder builder = new AlertDialog.Builder(context);  
								        AlertDialog mAlertDialog = builder.create();
								        View ottview = feview.getView(activity,factorytele,facoryname,factoryurl, 
								        		my_latitude, my_longitude,creditable,mAlertDialog);
								        mAlertDialog.show();
								        mAlertDialog.getWindow().setContentView(ottview);
								        mAlertDialog.getWindow().setLayout(screenWidth, screenHeight);
									}else{
										Intent intent = new Intent();
										Bundle bundle = new Bundle();    
						                bundle.putString("facoryname", facoryname);//商户名称
						                bundle.putString("telephone", factorytele);//联系电话
						                // address, pf and photourl are read from the reply at
						                // click time; if one is missing, the JSONException is
						                // caught and the click does nothing.
						                bundle.putString("address", jsonobject.getString("address"));//商家地址
						                bundle.putString("pf",jsonobject.getString("pf"));//评分
						                bundle.putString("photourl",jsonobject.getString("photourl"));
						                //距离是否有效
						                if(jl >= 0){
						                	// For example, jl 350 is passed as "350" and jl -1 as
						                	// an empty string.
						                	bundle.putString("jl",jl+"");//商家距当前距离
						                }else{
						                	bundle.putString("jl","");//商家距当前距离
						                }
						                
						                intent.putExtras(bundle);
						                intent.setClass(context, MessegFactoryInfoActivity.class);
						                context.startActivity(intent);
									}
										
								}catch(JSONException e){
									e.printStackTrace();
								}
							}
							
						});
						
					}
					// chaxunSC runs before the coordinates are read, so it is still called when
					// those keys are missing.
					if(cea != null){
						//评价界面买界面参数传递
						cea.chaxunSC(facoryname);
					}
					
					// getString throws if either key is missing, which skips the dialog below.
					my_latitude = jsonobject.getString("latitude");
					my_longitude = jsonobject.getString("longitude");
					//判断纬度和经度是否存在
					int llp = 0;//坐标缺失标记
					// llp counts coordinate problems and stays 0 only when both values are
					// non-empty and not "0"; latitude "30.5" with longitude "0" gives 1, and an
					// empty latitude gives 1 without checking longitude.
					if(my_latitude != null && !"".equals(my_latitude) && !"0".equals(my_latitude)){
						if(my_longitude == null || "".equals(my_longitude) || "0".equals(my_longitude)){
							llp += 1;
						}
					}else{
						llp += 1; 
					}
					Log.i("repaircar", "==FactoryIDFindAsy====onPostExecute==llp:"+llp);
					// In LinearLayout mode the dialog opens immediately, but only when both
					// coordinates are present.
					if(llview != null){
						//经度和纬度都有数据
						if(llp == 0){
							Builder builder = new AlertDialog.Builder(context);  
					        AlertDialog mAlertDialog = builder.create();
					        View view = feview.getView(activity,factorytele,facoryname,factoryurl, 
					        		my_latitude, my_longitude,creditable,mAlertDialog);
					        mAlertDialog.show();
					        mAlertDialog.getWindow().setContentView(view);
					        mAlertDialog.getWindow().setLayout(screenWidth, screenHeight);
						}
					}
				}
			}
	
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			Log.i("repaircar", "==FactoryIDFindAsy====退出缓冲图:");
			// Runs YanAsy's onPostExecute on every path: success, failure or a skipped reply.
			super.onPostExecute(result);
		}
	}
	
}
