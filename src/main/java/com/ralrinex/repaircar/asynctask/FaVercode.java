/*
 * Asks the server to send a verification code to a phone number, then stores the returned mid on
 * whichever screen started the request. Each of the three constructors sets one of three activity
 * fields. doInBackground posts tele and method=facode. On status "1", onPostExecute writes mid
 * into every activity field that is non-null.
 */
package com.ralrinex.repaircar.asynctask;

import android.content.Context;
import android.util.Log;

import cn.sharesdk.classic.HttpPostNet;

import com.ralrinex.repaircar.activity.ForgetPassActivity;
import com.ralrinex.repaircar.activity.RegisterActivity;
import com.ralrinex.repaircar.activity.RegisterDSanFActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 发送验证码
 */
public class FaVercode extends YanAsy{

	
	private HttpPostNet httppost;//封装好的http请求类对象
	private String return_value;//返回值
	private List<String> paraments_names=new ArrayList<String>();//参数 名
	private List<String> paraments_values=new ArrayList<String>();//参数 值
	
	private Context context;
	private String tele;//电话号码
	/**
	 * Each constructor sets only one of these three fields and leaves the others null; the null
	 * checks in onPostExecute rely on this to decide which screen gets the mid.
	 */
	private ForgetPassActivity fpa;
	private RegisterActivity register;
	private RegisterDSanFActivity rdfa;
		
	//忘记密码
	public FaVercode(Context context,String tele,ForgetPassActivity fpa) {
		super();
		this.context = context;
		this.tele = tele;
		this.fpa = fpa;
		super.setContext(context);
	}
	//注册
	public FaVercode(Context context,String tele,RegisterActivity register) {
		super();
		this.context = context;
		this.tele = tele;
		this.register = register;
		super.setContext(context);
	}
	
	//第三方注册
	public FaVercode(Context context,String tele,RegisterDSanFActivity rdfa) {
		super();
		this.context = context;
		this.tele = tele;
		this.rdfa = rdfa;
		super.setContext(context);
	}
	
	
	@Override
	protected String[] doInBackground(Void... arg0) {
		try {
			
			super.doInBackground(arg0);
			httppost=new HttpPostNet(context);		
			String neturl="http://service.example/interfaceflie/VerificationCode.ashx";
			paraments_names.add("tele");//联系方式
			paraments_values.add(tele);
			
			paraments_names.add("method");
			paraments_values.add("facode");
			
			return_value=httppost.http_post(neturl, paraments_names, paraments_values);			
			
		} catch (Exception e) {
			e.printStackTrace();
			
			Log.i("repaircar", "==FaVercode=="+"doInBackground==error:"+e.toString());
			

		}
		
		return null;
	}
	
	
	
	@Override
	protected void onPostExecute(String[] result) {
		Log.i("repaircar", "==FaVercode===="+"return_value:"+return_value);
		try {
			
			JSONObject  jsonobj = new JSONObject(return_value);

			String status =  jsonobj.getString("status");
			// Any other status, or a reply that fails to parse, leaves the mid field of the
			// calling screen unchanged.
			if("1".equals(status))//发送验证码成功
			{
				if(register!=null)
				{
					// The mid is written straight into a field of the activity; this runs on the
					// UI thread after the background request has finished.
					register.mid =  jsonobj.getString("mid");
				}
				if(fpa!=null)
				{
					fpa.mid =  jsonobj.getString("mid");
				}
				if(rdfa!=null)
				{
					rdfa.mid =  jsonobj.getString("mid");
				}
				Log.i("repaircar", "FaVercode-onPostExecute-mid:"+jsonobj.getString("mid"));
			}
			
		} catch (Exception e) {
			e.printStackTrace();	
			Log.i("repaircar", "FaVercode-onPostExecute-error:"+e.toString() );
		}finally{
			// The superclass post-execute step runs in finally, whether or not the reply parsed.
			super.onPostExecute(result);
		}
		
	}
}
