/*
 * Sends a latitude and longitude with method 18 on a background thread, then rebuilds the caller's
 * factory list from the reply on the UI thread. The list passed to the constructor is shared with
 * the caller: onPostExecute clears it and adds one FactoryBean per entry of the reply's list. When
 * factories are found and type is 1, RescueFragment.logMarket is called. When none are found and
 * istc is 0, an alert says the area has no open service shop.
 */
package com.ralrinex.repaircar.asynctask;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import cn.sharesdk.classic.HttpPostNet;

import com.baidu.mapapi.map.InfoWindow;
import com.ralrinex.repaircar.bean.FactoryBean;
import com.ralrinex.repaircar.fragment.RescueFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FactoryLaLoAsy extends AsyncTask<String, Integer, Boolean>{
	
	private InfoWindow mInfoWindow;
	//上下文
	private Context context;
	
	//获取网络请求类
	private HttpPostNet httppost;
	//参数名称
	private List<String> paraments_names = new ArrayList<String>();
	//参数值
	private List<String> paraments_values = new ArrayList<String>();
	//联网返回值
	private String return_value;
	//纬度
	private double latitude;
	//经度
	private double longitude;

	private List<FactoryBean> factorylist;
	
	private RescueFragment rescueFragment;
	/**
	 * Only type 1 triggers logMarket when factories are found.
	 */
	private int type;
	/**
	 * Stays 0 with the six-argument constructor, which lets the no-shop alert appear; any other
	 * value suppresses it.
	 */
	private int istc = 0;
	
	public FactoryLaLoAsy(Context context,double latitude,double longitude,
			List<FactoryBean> factorylist,RescueFragment rescueFragment,int type) {
		super();
		this.context = context;
		this.latitude = latitude;
		this.longitude = longitude;
		this.factorylist = factorylist;
		this.rescueFragment = rescueFragment;
		this.type = type;
	}
	public FactoryLaLoAsy(Context context,double latitude,double longitude,
			List<FactoryBean> factorylist,RescueFragment rescueFragment,int type,int istc) {
		super();
		this.context = context;
		this.latitude = latitude;
		this.longitude = longitude;
		this.factorylist = factorylist;
		this.rescueFragment = rescueFragment;
		this.type = type;
		this.istc = istc;
	}
	
	@Override
	protected Boolean doInBackground(String... params) {
		try {
			
			httppost = new HttpPostNet(context);
			String neturl = "http://api.example/interfaceflie/repairinformation_interface.ashx";
			 //参数
			paraments_names.add("method");
			paraments_values.add("18");
			paraments_names.add("latitude");
			// Coordinates are sent as Java's default double text, e.g. 30.5 becomes "30.5".
			paraments_values.add(latitude+"");
			paraments_names.add("longitude");
			paraments_values.add(longitude+"");
			//获取联网返回值
			return_value = httppost.http_post(neturl, paraments_names, paraments_values);
		
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("repaircar", "==FactoryLaLoAsy====doInBackground==error:"+e.toString());
		}
		// Always returns null; onPostExecute ignores its result and reads return_value.
		return null;
	}
	@Override
	protected void onPostExecute(Boolean result) {
		
		try{
			// The shared list is cleared first, so a failed request leaves the caller with an
			// empty list, and with an empty return_value no alert is shown either.
			factorylist.clear();
			if (return_value != null && !"".equals(return_value )) {
				//获取json
				JSONObject  jsonobject = new JSONObject(return_value);
				//列表
				JSONArray jsonlist = jsonobject.getJSONArray("list");
				//遍历json数组
				if(jsonlist != null && jsonlist.length() > 0){
					// Every key read below must exist, and latitude and longitude must parse as
					// numbers; otherwise the exception ends the loop, beans added so far stay in
					// the list, and neither logMarket nor the alert runs.
					for(int k = 0;k < jsonlist.length();k++){
						//实例化JavaBean
						FactoryBean fb = new FactoryBean();
						//转换成json对象
						JSONObject jsonobj = jsonlist.getJSONObject(k);
						//编号
						fb.setId(jsonobj.getString("id"));
						//公司名称
						fb.setName(jsonobj.getString("factoryname"));
						//AreaCode
						fb.setAreaCode(jsonobj.getString("AreaCode"));
						//地址
						fb.setAddress(jsonobj.getString("address"));
						//电话
						fb.setTel(jsonobj.getString("telephone"));
						//联系人
						fb.setPerson(jsonobj.getString("person"));
						//纬度
						fb.setLatitude(Double.parseDouble(jsonobj.getString("latitude")));
						//经度
						fb.setLongitude(Double.parseDouble(jsonobj.getString("longitude")));
						//网址
						fb.setWeburl(jsonobj.getString("factoryurl"));
						//图片
						fb.setImageurl(jsonobj.getString("factoryimage"));
						//商家类型
						if(!"0".equals(jsonobj.getString("factorytype"))){
							// A factorytype of "0" is not stored, so such beans keep whatever
							// value FactoryBean starts with.
							fb.setFactorytype(jsonobj.getString("factorytype"));
						}
						//是否支持付款
						fb.setIsFK(jsonobj.getString("creditable"));
						//评分
						fb.setScore(jsonobj.getString("sumscore"));
						//评论人数
						String plrs = "0";
						// An empty evaluation count is stored as "0"; any other value is kept
						// exactly as sent.
						if(!"".equals(jsonobj.getString("evaluation"))){
							plrs = jsonobj.getString("evaluation");
						}
						fb.setEvaluateInteger(plrs);
						//次数
						fb.setCount(jsonobj.getString("sumscore"));
						//订单数
						fb.setRepairorder(jsonobj.getString("count"));
						
						factorylist.add(fb);
					}
					
				}
				//有商家
				if(factorylist.size() > 0){
					if(type == 1){
						if(rescueFragment != null){
							rescueFragment.logMarket();
						}
					}
				}else{//没有商家
					if(istc == 0){
						//提示所在区域未开通
						new AlertDialog.Builder(context).setTitle("抱歉！")
		                .setMessage("您所在的区域，未查到有开通的服务店！请咨询客服【000-00000000】所在区域是否开通相关业务！感谢您的支持和理解！")
		                .setPositiveButton("确定", null)
		                .show();
					}
					
				}
				
			}
		}catch(Exception e){
			e.printStackTrace();
			Log.i("repaircar", "FactoryLaLoAsy--error:"+e.toString());
		}
	}
	

}
