/*
 * Registers a new car user on the server. On status "0" it shows a dialog whose confirm button
 * opens the login screen and finishes the registering activity. Callers build the task, call
 * setValues with the seven form fields, then execute it. The background step posts them and keeps
 * the reply in return_value, and any non-"0" status shows the server's "text" field as a toast.
 */
package com.ralrinex.repaircar.asynctask;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.classic.HttpPostNet;

import com.ralrinex.repaircar.activity.LoginActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RegistAsy extends YanAsy {
	private HttpPostNet httppost;
	private List<String> paraments_names = new ArrayList<String>();
	private List<String> paraments_values = new ArrayList<String>();
	private Context context;
	private Activity activity;
	private String return_value;

	private String tele;
	private String name;
	private String pass;
	private String fatherid;
	private String vercode;
	private String mid;
	private String city;
	
	public RegistAsy(Context context,Activity activity) {
		this.context = context;
		this.activity = activity;
		super.setContext(context);
	}
	
	/**
	 * Must be called before execute; any field still null goes into the value list as null.
	 */
	public void setValues(String tele,String name,String pass,String fatherid,String vercode,String mid,String city){
		this.tele = tele;
		this.name = name;
		this.pass = pass;
		this.fatherid = fatherid;
		this.vercode = vercode;
		this.mid = mid;
		this.city = city;
	}

	@Override
	protected String[] doInBackground(Void... params) {
		try {
			super.doInBackground(params);
			httppost = new HttpPostNet(context);
			String neturl = "http://api.carservice.example/interfaceflie/caruser_register.ashx";
			// Each name is added together with its value, keeping the two lists aligned by index.
			paraments_names.add("tele");
			paraments_values.add(tele);
			paraments_names.add("name");
			paraments_values.add(name);
			paraments_names.add("pass");
			paraments_values.add(pass);
			paraments_names.add("fatherid");
			paraments_values.add(fatherid);
			paraments_names.add("vercode");
			paraments_values.add(vercode);
			paraments_names.add("mid");
			paraments_values.add(mid);
			paraments_names.add("city");
			paraments_values.add(city);
			paraments_names.add("method");
			paraments_values.add("login");
			return_value = httppost.http_post(neturl, paraments_names,paraments_values);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(String[] result) {
		Log.i("carapp", "==LoginAsy====return_value:" + return_value);
		try {
			JSONObject jsonObject = new JSONObject(return_value);
			String status = jsonObject.getString("status");
			// The reply must contain "usercode" even on failure, because getString throws when the
			// key is absent, which skips both the dialog and the error toast.
			String usercode = jsonObject.getString("usercode");
			if(status.equals("0")){
				new AlertDialog.Builder(context)
				.setTitle("恭喜您！").setMessage("您已经注册成功！").setPositiveButton("确 定", new DialogInterface.OnClickListener() {  
	                @Override
	                public void onClick(DialogInterface dialog, int whichButton) {
	                	// Runs only when the user taps the confirm button; activity must be
	                	// non-null for the finish call below.
	                	Intent intent = new Intent();
	        			intent.setClass(context, LoginActivity.class);
	        			context.startActivity(intent);
	        			// Removes the registration screen from the back stack once the login
	        			// screen has been started.
	        			activity.finish();
	                }  
	            }).show();
			}
			else{
				// A reply without a "text" key throws here, so the error is only logged.
				Toast.makeText(context, jsonObject.getString("text"), Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("carapp", "LoginAsy--error:" + e.toString());
		} finally {
			super.onPostExecute(result);
		}
	}
}
