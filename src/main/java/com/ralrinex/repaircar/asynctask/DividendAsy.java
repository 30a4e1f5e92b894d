/*
 * Fetches one dividend record for a member and adds a DividendView for it to a given container.
 * doInBackground posts type=0, usercode and method=Dividend. onPostExecute reads did, text, dnum
 * and wcsl from the JSON reply and passes them to DividendView.getView. Failures are caught in
 * both steps, and the view is added only after all four fields have been read.
 */
package com.ralrinex.repaircar.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import cn.sharesdk.classic.HttpPostNet;

import com.ralrinex.repaircar.view.DividendView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * @Description 功能描述：     分红 站内信 控件生成
 **/

public class DividendAsy extends AsyncTask<String, Integer, Boolean>{
	
	private HttpPostNet httppost;//封装好的http请求类对象
	private String return_value;//返回值
	private List<String> paraments_names=new ArrayList<String>();//参数 名
	private List<String> paraments_values=new ArrayList<String>();//参数 值
	
	private Context context;
	private String usercode;
	private LinearLayout linearlayout;//信件 盒子
	//分红 控件
	private DividendView dividendvide;
	
	public DividendAsy(Context context, String usercode,LinearLayout linearlayout) {
		super();
		this.context = context;
		this.usercode=usercode;
		this.linearlayout=linearlayout;
	}

	@Override
	protected Boolean doInBackground(String... arg0) {
		
		try {
			httppost=new HttpPostNet(context);		
			String neturl="http://service.example/interfaceflie/Handler.ashx";
			paraments_names.add("type");//用户类型
			// The user type is fixed at "0" for every request this task sends.
			paraments_values.add("0");
			paraments_names.add("usercode");//会员编号
			paraments_values.add(usercode);
			paraments_names.add("method");
			paraments_values.add("Dividend");
			return_value=httppost.http_post(neturl, paraments_names, paraments_values);
			
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("repaircar", "==DividendAsy===="+"doInBackground==error:"+e.toString());
		}
		
		return null;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		Log.i("repaircar", "==DividendAsy===="+"onPostExecute==return_value:"+return_value);
		try {
			// A reply that is empty or null is not parsed, and nothing is added.
			if(!"".equals(return_value)&&return_value!=null)
			{
				JSONObject jsonobject=new JSONObject(return_value);//解析jsonobject 
				
				String did =  jsonobject.getString("did");//分红ID
				String text =  jsonobject.getString("text");//分红类型 文本
				String dnum =  jsonobject.getString("dnum");//分红金额
				// The completed count is read from the "wcsl" key and passed on as num.
				String num =  jsonobject.getString("wcsl");//完成数量
				
				dividendvide = new DividendView(context);
				View view = dividendvide.getView(did,text,dnum,num);
				
				// With a null container, the view is built but never shown.
				if(linearlayout!=null)
				{
					linearlayout.addView(view);
				}	
			}
		} catch (Exception e) {
			e.toString();
		}
		
	}

	
	
}
