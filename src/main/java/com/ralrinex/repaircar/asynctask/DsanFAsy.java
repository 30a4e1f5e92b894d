/*
 * Checks a third-party login account with the server and directs LoginActivity according to the
 * reply's status. doInBackground posts userid, username, the numeric type and method=dsanf over
 * HTTPS. In onPostExecute, status "1" passes the nickname, phone and code to loginTZBei, status
 * "2" passes the id, nickname and type to bcInfo, and any other value does nothing.
 */
package com.ralrinex.repaircar.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import cn.sharesdk.classic.HttpPostNet;

import com.ralrinex.repaircar.activity.LoginActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 第三方登录
 */
public class DsanFAsy extends AsyncTask<String, Integer, Boolean>{

	private HttpPostNet httppost;//封装好的http请求类对象
	private String return_value;//返回值
	private List<String> paraments_names=new ArrayList<String>();//参数 名
	private List<String> paraments_values=new ArrayList<String>();//参数 值
	
	private Context context;
	private String userid;//第三方用户ID
	private String username;//第三方昵称
	/**
	 * Sent to the server as its decimal string; for example, 2 becomes "2".
	 */
	private int type;//1微信  2qq  3新浪
	private LoginActivity loginactivity;
	//方法类型 数组
	private String[] methods = {"wechat","qq","sinablog"};
	public DsanFAsy(Context context, String userid, String username,
			int type,LoginActivity loginactivity) {
		super();
		this.context = context;
		this.userid = userid;
		this.username = username;
		this.type = type;
		this.loginactivity=loginactivity;
	}

	@Override
	protected Boolean doInBackground(String... arg0) {
		
		try {
			httppost=new HttpPostNet(context);		
			String neturl="https://service.example/interfaceflie/login_thirdparty.ashx";
			paraments_names.add("userid");//第三方账户ID
			paraments_values.add(userid);
			
			paraments_names.add("username");//第三方昵称
			paraments_values.add(username);
			
			paraments_names.add("type");//1、微信账户  2、qq账户  3、新浪微博
			paraments_values.add(type+"");
				
			paraments_names.add("method");
			paraments_values.add("dsanf");
			
			return_value=httppost.http_post(neturl, paraments_names, paraments_values);			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}

	/**
	 * This task extends AsyncTask directly, so unlike the YanAsy-based tasks there is no
	 * superclass post-execute step to run afterwards.
	 */
	@Override
	protected void onPostExecute(Boolean result) {
		
		Log.i("repaircar", "==DsanFAsy===="+"return_value:"+return_value);
		try {
			// A null reply, left when the post threw, makes this throw, so neither activity
			// callback runs and only a log line records it.
			JSONObject jsonobj = new JSONObject(return_value);
			String status = jsonobj.getString("status");
			if("1".equals(status))
			{
				String code =jsonobj.getString("code");
				String tele = jsonobj.getString("tele");
				
				// loginactivity must be non-null; otherwise this call throws and the catch below
				// logs it.
				loginactivity.loginTZBei(username, tele, code);
			}
			else if("2".equals(status))
			{
				loginactivity.bcInfo(userid, username, type);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("repaircar", "OrderNumberAsy--error:"+e.toString());
		}
		
			
	}
}
