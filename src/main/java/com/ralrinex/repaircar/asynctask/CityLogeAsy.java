/*
 * Confirms a chosen province and city with the server and, when the server returns a region id,
 * saves it and tells the web fragment to load it. doInBackground posts sheng, shi and
 * method=qy_queding. onPostExecute reads wid, tele and type from the JSON reply, then stores them
 * together with the city name.
 */
package com.ralrinex.repaircar.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import cn.sharesdk.classic.HttpPostNet;

import com.ralrinex.repaircar.fragment.ActionnWebTypeFragment;
import com.ralrinex.repaircar.helper.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 跳转web城市
 */
public class CityLogeAsy extends AsyncTask<Void, Void, String[]>{

	private HttpPostNet httppost;//封装好的http请求类对象
	private String return_value;//返回值
	private List<String> paraments_names=new ArrayList<String>();//参数 名
	private List<String> paraments_values=new ArrayList<String>();//参数 值
	private String neturl;
	
	private Context context;
	private String sheng;
	private String shi;
	private ActionnWebTypeFragment awtfragment;

	public CityLogeAsy(Context context, String sheng, String shi, ActionnWebTypeFragment awtfragment) {
		super();
		this.context = context;
		this.sheng = sheng;
		this.shi = shi;
		this.awtfragment = awtfragment;
	}

	@Override
	protected String[] doInBackground(Void... arg0) {
		
		try {
			httppost=new HttpPostNet(context);		
			String neturl="http://service.example/interfaceflie/login_thirdparty.ashx";
			
			paraments_names.add("sheng");
			paraments_values.add(sheng);
			
			paraments_names.add("shi");
			paraments_values.add(shi);
			
			paraments_names.add("method");
			paraments_values.add("qy_queding");
			
			return_value=httppost.http_post(neturl, paraments_names, paraments_values);			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}

	
	@Override
	protected void onPostExecute(String[] result) {
		try {
			JSONObject jsonobject=new JSONObject(return_value);
			Log.i("repaircar", "TransactionRecordsTask---onPostExecute--return_value:"+return_value);
			// getString throws if any of the three keys is missing, so a reply without tele or
			// type saves nothing even when wid is present.
			String wid  = jsonobject.getString("wid");
			String tele = jsonobject.getString("tele");
			String citytype = jsonobject.getString("type");
			// A wid of "0" means there is no match: nothing is stored and the fragment is not told
			// to load.
			if(!("0".equals(wid)))
			{
				// All four preferences are written before webLoding is called, so they already
				// hold the new region while that call runs.
				SharedPreferencesHelper.putString(context, "wid", wid);//地区标识
				SharedPreferencesHelper.putString(context, "areatele", tele);//地区客服电话
				SharedPreferencesHelper.putString(context, "city", shi);//城市
				SharedPreferencesHelper.putString(context, "citytype", citytype);//城市模式标识   0：code码 加载模式     1：网址加载模式
				if(awtfragment!=null)
				{
					awtfragment.webLoding(wid);
				}
			}
		} 
		catch (Exception e) {
			e.printStackTrace();
			Log.i("repaircar", "TransactionRecordsActivity--"+e.toString());
		}
		super.onPostExecute(result);
	}
}
