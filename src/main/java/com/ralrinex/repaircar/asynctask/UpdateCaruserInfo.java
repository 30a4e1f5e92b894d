/*
 * Sends the user's edited profile fields to the server and, on success, updates the open
 * PersonalSettingActivity and the stored weixin and zfb values. The background step posts the
 * fields with method update_caruserinfo and keeps the raw reply in return_value. onPostExecute
 * parses that reply on the UI thread.
 */
package com.ralrinex.repaircar.asynctask;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.classic.HttpPostNet;

import com.ralrinex.repaircar.activity.PersonalSettingActivity;
import com.ralrinex.repaircar.helper.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 修改个人信息
 */
public class UpdateCaruserInfo extends YanAsy{

	private Context context;
	private HttpPostNet httppost;
	private List<String> paraments_names = new ArrayList<String>();
	private List<String> paraments_values = new ArrayList<String>();
	/**
	 * useraname is sent under the parameter name "name".
	 */
	private String return_value,usercode,useraname,sex,weixin,zfb,shengri;
	private PersonalSettingActivity psa;

	
	public UpdateCaruserInfo(Context context,String usercode,String useraname,
			String sex,String weixin,String zfb,String shengri,PersonalSettingActivity psa){
		this.context = context;
		this.usercode = usercode;
		this.useraname = useraname;
		this.sex = sex;
		this.weixin = weixin;
		this.zfb = zfb;
		this.shengri = shengri;
		this.psa = psa;
		super.setContext(context);
	}
	
	@Override
	protected String[] doInBackground(Void... params) {
		try {
			// Runs YanAsy's background step first. If it throws, the post is skipped and
			// onPostExecute finds return_value null.
			super.doInBackground(params);
			
			httppost = new HttpPostNet(context);
			String neturl = "http://api.carservice.example/interfaceflie/CarUser.ashx";
			paraments_names.add("usercode");
			paraments_values.add(usercode);
			paraments_names.add("name");
			paraments_values.add(useraname);
			paraments_names.add("sex");
			paraments_values.add(sex);
			paraments_names.add("shengri");
			paraments_values.add(shengri);
			paraments_names.add("weixin");
			paraments_values.add(weixin);
			paraments_names.add("zfb");
			paraments_values.add(zfb);
			paraments_names.add("method");
			paraments_values.add("update_caruserinfo");
			return_value = httppost.http_post(neturl, paraments_names, paraments_values);
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("repaircar", "==UpdateCaruserInfo==doInBackground==error:"+e.toString());
		}
		return null;
	}
	
	@Override
	protected void onPostExecute(String[] result) {
		Log.i("repaircar", "==UpdateCaruserInfo====return_value:"+return_value);
		try {
			JSONObject obj = new JSONObject(return_value);
			String status = obj.getString("status");
			// Local changes happen only after status "0", so a rejected update leaves the activity
			// and stored values as they were.
			if("0".equals(status)){
				Toast.makeText(context, "更新完毕", Toast.LENGTH_SHORT).show();
				// Passes the name that was sent, not one read back from the reply.
				psa.baocunxingming(useraname);
				// A null or empty weixin is written as "", so clearing the field overwrites any
				// earlier stored value instead of leaving it.
				if(weixin!=null&&!"".equals(weixin)){
					SharedPreferencesHelper.putString(context, "weixin",weixin);
				}else{
					SharedPreferencesHelper.putString(context, "weixin","");
				}
				
				// zfb is stored under the key "zfbao", with the same null-or-empty rule.
				if(zfb!=null&&!"".equals(zfb)){
					SharedPreferencesHelper.putString(context, "zfbao",zfb);
				}else{
					SharedPreferencesHelper.putString(context, "zfbao","");
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("repaircar", "UpdateCaruserInfo-onPostExecute-error:"+e.toString());
		}finally{
			// Runs even when parsing fails, so YanAsy's onPostExecute is reached on every path.
			super.onPostExecute(result);
		}
	}
}
