/*
 * Submits extra registration details for a third-party account and closes the registration screen
 * on success. The constructor stores the user id, nickname, phone, referrer, the per-provider ids,
 * the type and the city. doInBackground posts all of them with method=supplement. On status "0" or
 * "1", onPostExecute reads usercode and passes the nickname, phone and that code to
 * RegisterDSanFActivity.guanbi; the superclass post-execute step runs in finally either way.
 */
package com.ralrinex.repaircar.asynctask;

import android.content.Context;
import android.util.Log;

import cn.sharesdk.classic.HttpPostNet;

import com.ralrinex.repaircar.activity.RegisterDSanFActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 第三方登录  提交
 */
public class DsanFPutAsy extends YanAsy{

	private HttpPostNet httppost;//封装好的http请求类对象
	private String return_value;//返回值
	private List<String> paraments_names=new ArrayList<String>();//参数 名
	private List<String> paraments_values=new ArrayList<String>();//参数 值
	
	private Context context;
	private String userid;// 第三方用户ID
	private String username;//昵称
	private String tele;//电话号码
	private String fathercode;//介绍人
	/**
	 * Each of the three is posted under its own key regardless of type, so all three keys appear
	 * in every request.
	 */
	private String wechat,  qq, sinablog;//第三方ID  
	private int type;//1微信  2qq  3新浪
	private RegisterDSanFActivity rda;
	private String city;


	/**
	 * 第三方注册信息提交
	 * @param context
	 * @param userid
	 * @param username
	 * @param tele
	 * @param fathercode
	 * @param type
	 * @param wechat
	 * @param qq
	 * @param sinablog
	 * @param city
	 * @param rda
	 */
	public DsanFPutAsy(Context context, String userid, String username,
			String tele, String fathercode, int type, String wechat, String qq,
			String sinablog,String city, RegisterDSanFActivity rda) {
		super();
		this.context = context;
		this.userid = userid;
		this.username = username;
		this.tele = tele;
		this.fathercode = fathercode;
		this.type = type;
		this.wechat = wechat;
		this.qq = qq;
		this.sinablog = sinablog;
		this.city = city;
		this.rda = rda;
		super.setContext(context);
	}

	@Override
	protected String[] doInBackground(Void... arg0) {
		try {
			super.doInBackground(arg0);
			
			httppost=new HttpPostNet(context);		
			String neturl="http://service.example/interfaceflie/login_thirdparty.ashx";
			paraments_names.add("userid");//第三方用户ID
			paraments_values.add(userid);
			
			// The nickname is sent under "name" here, while DsanFAsy sends it under "username".
			paraments_names.add("name");//昵称
			paraments_values.add(username);
			
			paraments_names.add("tele");//手机号
			paraments_values.add(tele);
			
			paraments_names.add("fathercode");//介绍人
			paraments_values.add(fathercode);
			
			paraments_names.add("wechat");//微信
			paraments_values.add(wechat);
			
			paraments_names.add("qq");//qq
			paraments_values.add(qq);
			
			paraments_names.add("sinablog");//新浪
			paraments_values.add(sinablog);
			
			paraments_names.add("type");//1微信  2qq  3新浪
			// Converted to its decimal string; for example, 3 becomes "3".
			paraments_values.add(type+"");
			
			paraments_names.add("city");//城市
			paraments_values.add(city);
				
			paraments_names.add("method");
			paraments_values.add("supplement");
			
			return_value=httppost.http_post(neturl, paraments_names, paraments_values);			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
	@Override
	protected void onPostExecute(String[] result) {
		
		Log.i("repaircar", "==DsanFPutAsy===="+"return_value:"+return_value);
		try {
			JSONObject jsonobj = new JSONObject(return_value);
			String status = jsonobj.getString("status");
			// Both "0" and "1" count as success, and in both cases the reply must carry a usercode
			// key; without it getString throws and guanbi is not called.
			if("0".equals(status)||"1".equals(status))
			{
				String code =jsonobj.getString("usercode");
				// rda must be non-null; otherwise this throws and the catch below logs the error.
				rda.guanbi(username,tele,code);
			}
			 
			
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("repaircar", "DsanFPutAsy--error:"+e.toString());
		}finally{
			super.onPostExecute(result);
		}
			
	}
}
