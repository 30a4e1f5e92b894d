/*
 * Registration screen that collects a phone number, a verification code, a password entered twice
 * and an optional referral code, checks them, and passes them to RegistAsy with an MD5 of the
 * password and the city from the latest location fix. Tapping for a code starts FaVercode and a
 * 60-second VercodeThread whose per-second messages reach the handler, which relabels the button
 * and re-enables it at zero. The location client is built and started in onCreate and stopped in
 * onDestroy; its listener refreshes province and city fields every 30 seconds. A scanned or
 * browser result returning code 2 fills the referral field.
 */
package com.ralrinex.repaircar.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.sharesdk.classic.VerCode;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.asynctask.FaVercode;
import com.ralrinex.repaircar.asynctask.RegistAsy;
import com.ralrinex.repaircar.helper.SharedPreferencesHelper;
import com.ralrinex.repaircar.utils.MD5;

/**
 * The lint warning is suppressed because handler is an anonymous inner Handler that keeps a
 * reference to this activity.
 */
@SuppressLint("HandlerLeak")
public class RegisterActivity extends BaseActivity {

	private EditText etTel;
	private EditText etVercode;
	private EditText etPassword;
	private Button btnGetVercode;
	private Button bt_zhuce_shuoming;
	private EditText et_recommand_code;//推荐码
	private EditText et_password_nom;//确认密码

	/**
	 * Public and not assigned within this class; doRegister sends its current value to RegistAsy
	 * as is.
	 */
	public String mid;
	
	private VerCode vercode;
	
	//地图相关
	private LocationClient mLocationClient;
	/**
	 * Latitude and longitude are overwritten by each location callback.
	 */
	private double j_latitude=0.00;//纬度数字
	private double j_longitude=0.00;//经度数字
	private LocationMode tempMode = LocationMode.Hight_Accuracy;
	private String tempcoor="gcj02";
	private String sheng="";
	/**
	 * City from the latest fix; it stays "" until the first callback arrives, and doRegister sends
	 * whatever it holds at that moment.
	 */
	private String shi="";
	private String yuan_sheng="";//原始定位省
	private String yuan_shi="";//原始定位市
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		this.etTel = (EditText) this.findViewById(R.id.et_tel);
		this.etVercode = (EditText) this.findViewById(R.id.et_vercode);
		this.etPassword = (EditText) this.findViewById(R.id.et_password);
		this.btnGetVercode = (Button) this.findViewById(R.id.btn_get_vercode);
		this.bt_zhuce_shuoming = (Button) this.findViewById(R.id.bt_zhuce_shuoming);
		this.et_recommand_code=(EditText) this.findViewById(R.id.et_recommand_code);
		this.et_password_nom=(EditText) this.findViewById(R.id.et_password_nom);
		
		this.vercode = new VerCode();
		
		// InitLocation creates mLocationClient, so it must run before start().
		InitLocation();
		mLocationClient.start();
		etVercode.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
			}

		});
		bt_zhuce_shuoming.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String url="http://wms.service.example/system/shuoming.aspx?id=2";
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("title", "用户注册协议");
				bundle.putString("weburl", url);
				intent.putExtras(bundle);
				intent.setClass(RegisterActivity.this, BrowserActivity.class);
				// onActivityResult branches on resultCode only, so this request code 10 is never
				// checked there.
				startActivityForResult(intent,10);
			}
		});
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only resultCode 2 is handled, whichever request produced it; data is used without a null
		// check on this path.
		if(resultCode==2){
			 String result=  data.getStringExtra("result");//获取intent对象传过来的参数值 
			 
			 Log.i("RepairApp", "==RegisterActivity====result:"+result
					 );
			 // Example: "abc?fatherid=123" splits into ["abc?", "123"] and the field gets "123";
			 // text without the marker, or ending in it (trailing empty pieces are dropped), stays
			 // one piece and is used whole.
			 String[] jo=result.split("fatherid=");
			 if(jo.length!=1){
				 result=jo[1];
			 }
			 et_recommand_code.setText(result);
			 
		}
		
	}

	public void getTelVercode(View view) {
		String tel = this.etTel.getText().toString();
		if (tel.length() <= 0) {
			Toast.makeText(this, "手机号码不能为空！", 0).show();
		} else {
			// The button is disabled at once so repeated taps cannot start a second request; only
			// the handler re-enables it, when the count reaches 0.
			btnGetVercode.setText("重新申请(60s)");
			btnGetVercode.setEnabled(false);
			if(tel.length()>0){
				FaVercode favercode=new FaVercode(this, etTel.getText()
						.toString(), RegisterActivity.this);
				favercode.execute(new Void[0]);
			}
			// The countdown runs off the UI thread and changes views only through handler.
			VercodeThread vt = new VercodeThread();
			new Thread(vt).start();
		}
	}

	public void doRegister(View v) {
		//校验
		int isky=0;
		String tele=etTel.getText().toString();
		String vercode=etVercode.getText().toString();
		String password=etPassword.getText().toString();
		String fatherid=et_recommand_code.getText().toString();
		String password2=et_password_nom.getText().toString();
		//非空验证，只提示第一个错误
		if(("").equals(tele)){
			isky++;
			Toast.makeText(this, "请输入电话号码！", 0).show();
		}else if(("").equals(vercode)){
			isky++;
			Toast.makeText(this, "请输入验证码！", 0).show();
		}else if(("").equals(vercode)){
			isky++;
			Toast.makeText(this, "请输入验证码！", 0).show();
		}else if(("").equals(password)){
			isky++;
			Toast.makeText(this, "请输入密码！", 0).show();
		}else{
			// The password must match its confirmation and be 6 to 31 characters: 6 passes, 5 and
			// 32 are rejected.
			if(password.equals(password2)){
				if(password.length()<6){
					isky++;
					Toast.makeText(this, "请设置大于等于六位的密码！", 0).show();
				}else if(password.length()>=32){
					isky++;
					Toast.makeText(this, "请设置小于32位的密码！", 0).show();
				}
			}else{
				isky++;
				Toast.makeText(this, "两次输入的密码不一致！", 0).show();
			}
		}
		if(isky==0){
			// Only the MD5 encoding of the password is sent; the second setValues argument is an
			// empty string.
			String password_min=MD5.encode(password);
			RegistAsy registasy=new RegistAsy(this,this);
			registasy.setValues(tele,"", password_min, fatherid,vercode,mid,shi);
			registasy.execute(new Void[0]);
		}
	}
	public void gotoLogin(View v) {
		Intent intent = new Intent(this, LoginActivity.class);
		this.startActivity(intent);
		// Finishing keeps this screen out of the back stack after moving to login.
		this.finish();
	}
	/**
	 * Counts from 60 down to 0, sleeping one second before each message, so 61 messages go out
	 * over about 61 seconds, the first carrying 60.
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
					RegisterActivity.this.handler.sendMessage(msg);
					// On the last tick the stored "yzm" preference is reset to 0.
					if(this.count==0){
						Log.i("RepairApp", "==FaVercode====r验证码清除");
						SharedPreferencesHelper.putInt(RegisterActivity.this, "yzm", 0);
					}
					this.count -= 1;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Created when the activity is constructed on the main thread, so handleMessage runs there and
	 * may touch views.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int count = msg.getData().getInt("count");
			// Any count above 0 shows the remaining seconds; 0 restores the label and re-enables
			// the button.
			if (count > 0) {
				btnGetVercode.setText("重新申请" + "(" + count + "秒)");
			} else {
				btnGetVercode.setText("获取验证码");
				btnGetVercode.setEnabled(true);
			}
		}
	};
	
	public void scanRecommandCode(View view) {
		Intent intent = new Intent(this, ScanQRcodeActivity.class);
		// Request code 2; the result is picked up in onActivityResult through resultCode 2.
		startActivityForResult(intent, 2);
	}
	
	@Override
	protected void onDestroy() {
		mLocationClient.stop();
		super.onDestroy();
	}
	
	//地图初始化代码
	private void InitLocation(){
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
				// Only the location is null-checked; getAddress() is dereferenced directly.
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
