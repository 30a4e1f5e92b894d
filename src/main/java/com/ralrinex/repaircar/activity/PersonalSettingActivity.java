/*
 * Lets the user view and edit a profile: nickname, birthday, weixin, zfb and sex. onCreate binds
 * the views, reads the stored usercode and prepares a birthday date picker, then SelectUserInfo
 * posts the usercode in the background. When the reply's status is "0", it fills the fields and
 * the sex markers. The sex choice lives in mysex, which both sex click handlers and the query
 * result write. The save click sends the current field text and mysex to UpdateCaruserInfo, and
 * baocunxingming stores a username and closes the page.
 */
package com.ralrinex.repaircar.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.sharesdk.classic.HttpPostNet;

import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.asynctask.UpdateCaruserInfo;
import com.ralrinex.repaircar.asynctask.YanAsy;
import com.ralrinex.repaircar.helper.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

/**
 * 修改个人资料功能
 */
public class PersonalSettingActivity extends BaseActivity {

	private EditText et_withdrawals_nicheng;
	private EditText et_birthday;
	private EditText et_persessing_weixin;
	private EditText et_persessing_zfb;
	private ImageView iv_persetting_nan;
	private ImageView iv_persetting_nv;
	private LinearLayout ll_persetting_nan;
	private LinearLayout ll_persetting_nv;
	private LinearLayout ll_personal_setting_baocun;
	private String usercode;

	/**
	 * Drawable ids for the selected and unselected sex markers. They are set in intiView, which
	 * runs before the query whose result uses them.
	 */
	private int xuanzhong;

	private int weixuan;

	/**
	 * If the query fails or its status is not "0", this default of 1 is what a save sends.
	 */
	private int mysex = 1;// 用来保存我选择的性别所有的初始值是1 表示男 0 标示女 ；

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_setting);
		intiView();

		// Calendar代表的是公历日历。
		Calendar calendar = Calendar.getInstance();
		dpd = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker view, int year,
					int monthOfYear, int dayOfMonth) {
				// monthOfYear is zero-based, hence the +1. There is no zero padding, so 5 March
				// 2020 becomes "2020/3/5".
				et_birthday.setText(year+"/"+(monthOfYear+1)+"/"+dayOfMonth);
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		
		// Started after intiView so the fields and drawable ids exist when onPostExecute writes to
		// them.
		SelectUserInfo suinfo = new SelectUserInfo(PersonalSettingActivity.this);
		suinfo.execute();
	}

	private void intiView() {
		// An empty string when nothing is stored, and it is still sent to the server as is.
		usercode = SharedPreferencesHelper.getString(PersonalSettingActivity.this,"usercode", "");
		et_withdrawals_nicheng = (EditText) findViewById(R.id.et_withdrawals_nicheng);
		et_birthday = (EditText) findViewById(R.id.et_birthday);
		et_persessing_weixin = (EditText) findViewById(R.id.et_persessing_weixin);
		et_persessing_zfb = (EditText) findViewById(R.id.et_persessing_zfb);
		ll_personal_setting_baocun = (LinearLayout) findViewById(R.id.ll_personal_setting_baocun);

		ll_persetting_nan = (LinearLayout) findViewById(R.id.ll_persetting_nan);
		ll_persetting_nv = (LinearLayout) findViewById(R.id.ll_persetting_nv);

		iv_persetting_nan = (ImageView) findViewById(R.id.iv_persetting_nan);
		iv_persetting_nv = (ImageView) findViewById(R.id.iv_persetting_nv);

		xuanzhong = R.drawable.logo_lan;
		weixuan = R.drawable.logo_hui;
		
		ll_persetting_nan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				iv_persetting_nan
						.setBackgroundResource(xuanzhong);
				iv_persetting_nv
						.setBackgroundResource(weixuan);
				mysex = 1;
			}
		});

		ll_persetting_nv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				iv_persetting_nan
						.setBackgroundResource(weixuan);
				iv_persetting_nv
						.setBackgroundResource(xuanzhong);
				mysex = 0;
			}
		});

		//保存修改的个人信息操作
		ll_personal_setting_baocun.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Text is read at click time without checks, so empty fields go out as empty
				// strings.
				String my_username = et_withdrawals_nicheng.getText().toString();
				String my_weixin = et_persessing_weixin.getText().toString();
				String my_zfb = et_persessing_zfb.getText().toString();
				String my_shengri = et_birthday.getText().toString();
				
				// mysex+"" turns 1 into "1". The activity is passed twice, once as the context and
				// once as the last argument.
				UpdateCaruserInfo ucinfo = new UpdateCaruserInfo(PersonalSettingActivity.this, usercode, 
						my_username, mysex+"", my_weixin, my_zfb, my_shengri, PersonalSettingActivity.this);
				ucinfo.execute();
			}
		});
	}
	
	//保存用户名并关闭当前页面
	public void baocunxingming(String useraname){
		SharedPreferencesHelper.putString(PersonalSettingActivity.this, "username",useraname);
		finish();
	}

	public DatePickerDialog dpd;

	// 选取生日
	public void pickDate(View v) {

		// dpd is built in onCreate, so this must not be reached before onCreate has run.
		dpd.show();
	}

	public void finalReturn(View view) {
		finish();
	}
	

	/**
	 * 查询司机用户信息
	 */
	public class SelectUserInfo extends YanAsy {

		/**
		 * Parallel lists: entry i of names and entry i of values form one posted parameter, so
		 * both lists must grow together and in the same order.
		 */
		private List<String> paraments_names = new ArrayList<String>();
		private List<String> paraments_values = new ArrayList<String>();
		private Context context;
		private HttpPostNet httppost;
		private String return_value;

		public SelectUserInfo(Context context) {
			this.context = context;
			super.setContext(context);
		}

		@Override
		protected String[] doInBackground(Void... params) {
			try {
				super.doInBackground(params);
				httppost = new HttpPostNet(this.context);
				String neturl = "http://wms.carservice.example/interfaceflie/CarUser.ashx";
				// 需要上传的参数需要和后台定义的参数名称一致，否则无法接收
				paraments_names.add("usercode");
				paraments_values.add(usercode);
				
				paraments_names.add("method");
				paraments_values.add("select_caruserinfo");
				
				// The reply is kept in a field because doInBackground returns null. onPostExecute
				// reads this field instead of its argument.
				return_value = httppost.http_post(neturl, paraments_names, paraments_values);
				
			} catch (Exception e) {
				e.printStackTrace();
				Log.i("carapp", "==SelectUserInfo==doInBackground==error:"+e.toString());
			}
			// If the post threw, return_value stays null, and the JSONObject built from it in
			// onPostExecute throws and is caught, leaving the fields untouched.
			return null;
		}

		@Override
		protected void onPostExecute(String result[]) {
			Log.i("carapp", "==SelectUserInfo====return_value:"+return_value);
			
			try {
				JSONObject jsonobj = new JSONObject(return_value);
				
				// Every key is read with getString before any field is set, so a single missing
				// key throws and no field changes.
				if("0".equals(jsonobj.getString("status"))){
					String name= jsonobj.getString("name");//姓名
					String sex= jsonobj.getString("sex");//性别
					String weixin= jsonobj.getString("weixin");//微信
					String zfb= jsonobj.getString("zfb");//支付宝
					String shengri= jsonobj.getString("shengri");//生日
					
					et_withdrawals_nicheng.setText(name);
					et_persessing_weixin.setText(weixin);
					et_persessing_zfb.setText(zfb);
					et_birthday.setText(shengri);
					
					// Only "0" selects the second marker. "1" or any other value selects the first
					// and sets mysex to 1.
					if("0".equals(sex)){
						iv_persetting_nan.setBackgroundResource(weixuan);
						iv_persetting_nv.setBackgroundResource(xuanzhong);
						mysex = 0 ;
					}else{
						iv_persetting_nan.setBackgroundResource(xuanzhong);
						iv_persetting_nv.setBackgroundResource(weixuan);
						mysex = 1 ;
					}
					
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				Log.i("carapp", "SelectUserInfo-onPostExecute-error:"+e.toString());
			}finally{
				// In finally so the base class's onPostExecute runs even when parsing fails.
				super.onPostExecute(result);
			}

		}
	}


}
