/*
 * Submits a password reset (phone number, verification code, new password and mid) to the user
 * service and reports the outcome. doInBackground posts the form and keeps the raw reply in
 * return_value. onPostExecute parses that reply: on success it shows a dialog whose button goes
 * back through the ForgetPassActivity, and otherwise it toasts the server's text. The constructor
 * hands the context to the base YanAsy, and each override calls the matching base method.
 */
package com.ralrinex.repaircar.asynctask;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.classic.HttpPostNet;

import com.ralrinex.repaircar.activity.ForgetPassActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * <br/>类描述: 提交找回密码
 */
public class ForgetPassAsy extends YanAsy {

	private HttpPostNet httppost;
	private Context context;
	private String tele;
	private String yzm;
	private String pass;
	private String mid;
	
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat mDateFormat =new SimpleDateFormat("MMddHHmmss");
	private String return_value;
	
	/**
	 * Kept in step: each name is added together with its value, at the same index.
	 */
	private List<String> paraments_names=new ArrayList<String>();
	private List<String> paraments_values=new ArrayList<String>();
	private ForgetPassActivity fpa; 
	
	public ForgetPassAsy(Context context,  String tele, String yzm,
			String pass, String mid,ForgetPassActivity fpa) {
		
		this.context=context;
		this.tele=tele; 
		this.yzm=yzm;
		this.pass=pass;
		this.mid=mid;
		this.fpa=fpa;
		
		super.setContext(context);
	}
	
	@Override 
	protected String[] doInBackground(Void... params) {
		
		try{
			super.doInBackground(params);
		
			httppost=new HttpPostNet(context);
			
			String neturl= "http://service.example/interfaceflie/Discount_user.ashx";
			paraments_names.add("telenum");
			paraments_values.add(tele);
			
			paraments_names.add("code");//验证码
			paraments_values.add(yzm);
			
			paraments_names.add("newpassword");//新密码
			paraments_values.add(pass);
			
			paraments_names.add("mid");
			paraments_values.add(mid);
			
			paraments_names.add("method");//找回密码--backpassword
			paraments_values.add("backpassword");
			
			// If building or sending the request throws, return_value stays null and the parse in
			// onPostExecute fails into its catch.
			return_value=httppost.http_post(neturl, paraments_names, paraments_values);
		
		}catch(Exception e){
			e.printStackTrace();
			
		} 
		
		return null;
	}
	
	@Override
	protected void onPostExecute(String[] result) {
	
	    Log.i("yjtc","==OrderNumberAsy====return_value:"+return_value);
		
		try{
			JSONObject jsonobj=new JSONObject(return_value);
			// Status is trimmed before the comparison, so " 0 " also counts as success. A missing
			// status or text key throws into the catch.
			String status=jsonobj.getString("status").trim(); //0--成功，其他情况为失败
			String text=jsonobj.getString("text").trim(); 
			
			if("0".equals(status)){
				
				new AlertDialog.Builder(context)
				.setTitle("您好,密码找回成功！")
				.setMessage("请使用新密码登陆!")
				.setPositiveButton("确定",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int which) {
							
							fpa.gotoBack(null);
							
						}
					}).show();
			}else{
				
				Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
				return;
			}
		}catch(Exception e){
			
			e.printStackTrace();
			
			Log.i("yjtc","OrderNumberAsy--error:"+e.toString());
			return;
		}finally{
			// Runs on every path, including the early returns in the else branch and in the catch,
			// so the base class's post-execute step is not skipped.
			super.onPostExecute(result);
		}

	}

	
}
