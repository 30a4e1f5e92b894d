/*
 * Phone-binding screen for an account arriving with userid, username and type extras: the user
 * enters a phone number, a verification code and an optional promotion code, and DsanFPutAsy sends
 * them with the city from the latest location fix. guanbi stores the returned name, phone and user
 * code, subscribes the push channel and opens MainActivity. Code requests start FaVercode plus a
 * 60-second countdown thread that posts to the handler to relabel and later re-enable the button.
 * The back key and gotoBack both return to LoginActivity and finish this screen.
 */
package com.ralrinex.repaircar.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import cn.sharesdk.classic.InitHandleClass;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.ralrinex.repaircar.PushChannelCun;
import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.asynctask.DsanFPutAsy;
import com.ralrinex.repaircar.asynctask.FaVercode;
import com.ralrinex.repaircar.helper.SharedPreferencesHelper;

public class RegisterDSanFActivity extends Activity {

	/**
	 * ihc.before and ihc.after are called on either side of setContentView in onCreate, and that
	 * order is kept.
	 */
	private InitHandleClass ihc = new InitHandleClass();
	private PushChannelCun pcc;
	private ImageButton ib_dsanf_ewmsm;//扫二维码
	private EditText et_dsanf_tel;//手机号码
	private EditText et_dsanf_vercode;//验证码
	private EditText et_dsanf_tgmcode;//推广码
	private Button btn_dsanf_vercode;//获取验证码
	/**
	 * Taken from the "type" extra, defaulting to 2 when absent.
	 */
	public int type;//账号类型
	public String userid;
	public String username;
	/**
	 * Starts as "" and is not set or sent anywhere in this class.
	 */
	public String mid="";
	
	private double j_latitude=0.00;//纬度数字
	private double j_longitude=0.00;//经度数字
	private LocationMode tempMode = LocationMode.Hight_Accuracy;
	private String tempcoor="gcj02";
	private String sheng="";
	/**
	 * City from the latest fix, "" until the first callback; doRegister sends it as is.
	 */
	private String shi="";
	private String yuan_sheng="";//原始定位省
	private String yuan_shi="";//原始定位市
	
	
	//地图
	private LocationClient mLocationClient;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ihc.before(this);
		setContentView(R.layout.activity_register_dsan_f);
		ihc.after(this);
		screen();
	}

	@Override
	protected void onDestroy() {
		// Null-checked because screen swallows exceptions, so a failure while creating the client
		// leaves it null.
		if(mLocationClient!=null){
			mLocationClient.stop();
		}
		super.onDestroy();
	}

	//页面初始化
	private void screen(){
		// One try covers all of initialization: an exception, such as getExtras() returning null
		// when the intent has no extras, is printed and the remaining steps are skipped, leaving
		// later fields unset.
		try{
			InitLocation();
			mLocationClient.start();
			et_dsanf_tel=(EditText) findViewById(R.id.et_dsanf_tel);
			et_dsanf_vercode=(EditText) findViewById(R.id.et_dsanf_vercode);
			et_dsanf_tgmcode=(EditText) findViewById(R.id.et_dsanf_tgmcode);
			ib_dsanf_ewmsm=(ImageButton) findViewById(R.id.ib_dsanf_ewmsm);
			btn_dsanf_vercode=(Button) findViewById(R.id.btn_dsanf_vercode);
			
			Bundle extras = getIntent().getExtras();
			userid = extras.getString("userid", "");
			username = extras.getString("username", "");
			type=extras.getInt("type",2);
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	//获取验证码
	public void getTelVercode(View view){
		try{
			String tel = this.et_dsanf_tel.getText().toString();
			if (tel.length() <= 0) {
				Toast.makeText(this, "手机号码不能为空！", 0).show();
			} else {
				// Disabled until the handler receives count 0, so repeated taps cannot start
				// another request.
				btn_dsanf_vercode.setText("重新申请(60s)");
				btn_dsanf_vercode.setEnabled(false);
				if(tel.length()>0){
					FaVercode favercode=new FaVercode(this, et_dsanf_tel.getText()
							.toString(), RegisterDSanFActivity.this);
					favercode.execute(new Void[0]);
				}
				VercodeThread vt = new VercodeThread();
				new Thread(vt).start();
			}
		}catch(Exception e){
			// Failures here are only logged; the user sees no message.
			Log.i("RepairApp", "==RegisterActivity====getTelVercode==error:"+e.toString()
					 );
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// No items are added, so the menu shown is empty.
		return true;
	}
	//二维码扫码
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("RepairApp", "==RegisterDSanFActivity====requestCode:"+requestCode
				+"==resultCode:"+resultCode
				 );
		// 42 matches scanRecommandCode; data is null when the scanner returns nothing, for example
		// on cancel.
		if(requestCode==42&&data!=null){
			 String result=  data.getStringExtra("result");//获取intent对象传过来的参数值 
			 Log.i("RepairApp", "==RegisterDSanFActivity====result:"+result);
			 // Splits on every "=", taking the second piece: "x?id=77" gives "77", while "a=1&b=2"
			 // gives "1&b"; text with no "=" is used whole.
			 String[] jo=result.split("=");
			 if(jo.length!=1){
				 result=jo[1];
			 }
			 et_dsanf_tgmcode.setText(result);
		}
	}
	//验证码验证接口，非空验证
	public void doRegister(View view){
		String tele=et_dsanf_tel.getText().toString();
		String vercode=et_dsanf_vercode.getText().toString();
		String fatherid=et_dsanf_tgmcode.getText().toString();
		
		// The phone is checked before the code, so only the first missing value is reported; the
		// promotion code is optional.
		if(tele==null||"".equals(tele)){
			Toast.makeText(this, "请输入手机号！", 0).show();
		}else{
			if(vercode==null||"".equals(vercode)){
				Toast.makeText(this, "请输入验证码！", 0).show();
			}else{
				// Passes userid, username, phone, promotion code, type, three empty strings and
				// the located city, plus this activity for callbacks.
				DsanFPutAsy dfp=new DsanFPutAsy(this, userid, username,tele,fatherid,type,"", "", "",shi,RegisterDSanFActivity.this);
				dfp.execute(new Void[0]);
			}
		}
	}
	//保存用户信息并进入主页
	public void guanbi(String name,String tele,String usercode){
		SharedPreferencesHelper.putString(this, "username",name);
		// The phone is written only when non-empty, so an empty value leaves any stored "usertele"
		// as it was.
		if(tele!=null&&!"".equals(tele)){
			SharedPreferencesHelper.putString(this, "usertele",tele);
		}
		SharedPreferencesHelper.putString(this, "usercode", usercode);
		// A push subscription failure is printed and does not stop navigation to the main screen.
		try{
			pcc = new PushChannelCun(this);
			pcc.subscribeUserChannel();
		}catch(Exception e){
			e.printStackTrace();
		}
		Intent intent = new Intent(this, MainActivity.class);
		this.startActivity(intent);		
		this.finish();
	}
	/**
	 * Same schedule: 61 one-second ticks from 60 to 0, with "yzm" reset to 0 on the last one.
	 */
	private class VercodeThread implements Runnable {
		int count = 60;
		@Override
		public void run() {
			while (this.count >= 0) {
				try {
					Thread.sleep(1000L);
					Log.d("VercodeTimer", String.valueOf(this.count));
					Message msg = new Message();
					Bundle b = new Bundle();
					b.putInt("count", this.count);
					msg.setData(b);
					RegisterDSanFActivity.this.handler.sendMessage(msg);
					if(this.count==0){
						Log.i("RepairApp", "==FaVercode====r验证码清除");
						SharedPreferencesHelper.putInt(RegisterDSanFActivity.this, "yzm", 0);
					}
					this.count -= 1;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Built on the main thread with the activity, so view updates here run on the UI thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int count = msg.getData().getInt("count");
			if (count > 0) {
				btn_dsanf_vercode.setText("重新申请" + "(" + count + "秒)");
			} else {
				btn_dsanf_vercode.setText("获取验证码");
				btn_dsanf_vercode.setEnabled(true);
			}
		}
	};
	/**
	 * v is never read, which lets onKeyDown call this with null.
	 */
	public void gotoBack(View v) {
		Intent intent = new Intent(this, LoginActivity.class);
		this.startActivity(intent);	
		this.finish();
	}
	//捕捉返回按键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and sends the user to LoginActivity instead of simply closing
		// this screen.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			gotoBack(null);

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	public void scanRecommandCode(View view) {
		Intent intent = new Intent(this, ScanQRcodeActivity.class);
		startActivityForResult(intent, 42);
	}
	//地图初始化代码
	private void InitLocation(){
		// High-accuracy mode, gcj02 coordinates, a 30000 ms interval and address data feed the
		// province and city fields; the address is dereferenced without a null check.
		mLocationClient = new LocationClient(this);
		LocationClientOption option = new LocationClientOption();

		option.setLocationMode(tempMode);//设置定位模式
		option.setCoorType(tempcoor);//坐标类型gcj02
		int span=30000;
		
		option.setScanSpan(span);//设置发起定位请求的间隔时间为30000ms
		option.setIsNeedAddress(true);//返回的定位结果包含地址信息
		mLocationClient.setLocOption(option);
		mLocationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(final BDLocation location) {
				if (null != location) {
					j_latitude=location.getLatitude();
					j_longitude=location.getLongitude();
					sheng=location.getAddress().province;
					yuan_sheng=sheng;
					shi=location.getAddress().city;
					yuan_shi=shi;
				}
			}

			public void onReceivePoi(BDLocation poiLocation) {
			}
		});
	}
}
