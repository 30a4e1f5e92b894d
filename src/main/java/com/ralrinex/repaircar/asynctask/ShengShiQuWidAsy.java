/*
 * Fetches one level of a three-level list from the server and loads it into a ShengShiQuDialog's
 * spinners. The caller builds the task, calls setIm to pick the level and its parent value, then
 * executes it. doInBackground stores the raw reply in return_value, and onPostExecute parses it on
 * the UI thread into ShengShiQuBean lists. Each level fills its own list field on the dialog
 * before asking the dialog to fill and hook up the matching spinner.
 */
package com.ralrinex.repaircar.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import cn.sharesdk.classic.HttpPostNet;

import com.ralrinex.repaircar.bean.ShengShiQuBean;
import com.ralrinex.repaircar.dialog.ShengShiQuDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShengShiQuWidAsy extends AsyncTask<Void, Void, String[]>{
	
	private String sheng,shi,wid;
	/**
	 * Picks the request and reply shape: 0 sends no parent, 1 sends sheng, 2 sends shi. Any other
	 * value posts no parameters, and onPostExecute ignores the reply.
	 */
	private int type = 0;
	/**
	 * Parallel lists: the name at index i pairs with the value at index i, so names and values are
	 * always added together.
	 */
	private List<String> paraments_names = new ArrayList<String>();
	private List<String> paraments_values = new ArrayList<String>();
	
	private Context context;
	private HttpPostNet httppost;
	private String return_value;
	private ShengShiQuDialog ssqd;
	
	public ShengShiQuWidAsy(Context context){
		this.context = context;
	}
	
	/**
	 * Must be called before execute, since doInBackground reads these fields.
	 */
	public void setIm(String sheng,String shi,int type,ShengShiQuDialog ssqd){
		this.sheng = sheng;
		this.shi = shi;
		this.type = type;
		this.ssqd = ssqd;
	}

	@Override
	protected String[] doInBackground(Void... params) {
		try {
			httppost = new HttpPostNet(context);
			String neturl = "http://api.carservice.example/interfaceflie/CarUser.ashx";
			if(type==0){
				paraments_names.add("method");
				paraments_values.add("sheng_select");
			}else if(type==1){
				// For type 1 with sheng "X", the post carries sheng=X and method=shi_select.
				paraments_names.add("sheng");
				paraments_values.add(sheng);
				paraments_names.add("method");
				paraments_values.add("shi_select");
			}else if(type==2){
				paraments_names.add("shi");
				paraments_values.add(shi);
				paraments_names.add("method");
				paraments_values.add("qu_select");
			}
			// An exception here leaves return_value null. The null return below is not used,
			// because onPostExecute reads return_value.
			return_value = httppost.http_post(neturl, paraments_names, paraments_values);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	@Override
	protected void onPostExecute(String[] result) {
		try {
			
			// A null or non-JSON reply throws here and falls to the catch, leaving the dialog
			// unchanged.
			JSONObject jsonobject = new JSONObject(return_value);
			Log.i("repaircar", "ShengShiQuWidAsy---onPostExecute--type:"+type+"--return_value:"+return_value);
			String status =  jsonobject.getString("status");
			if(type==0){
				// Only status "0" updates the dialog; any other status is dropped without notice.
				if("0".equals(status)){
					JSONArray jsonarray = jsonobject.getJSONArray("shenglist");
					List<ShengShiQuBean> ssblist = new ArrayList<ShengShiQuBean>();
					// Each item maps "province" to the bean id and "province_name" to its text. A
					// missing key throws and discards the whole list.
					for(int k=0;k< jsonarray.length();k++){
						JSONObject imjson = jsonarray.getJSONObject(k);
						ShengShiQuBean ssqb = new ShengShiQuBean();
						ssqb.setId(imjson.getString("province"));
						ssqb.setWen(imjson.getString("province_name"));
						ssblist.add(ssqb);
					}
					// The list is parsed even without a dialog; a null ssqd only skips the UI
					// update.
					if(ssqd!=null){
						ssqd.sheng_list = ssblist;
						// The list field is set first, so handleSpinner receives the same list the
						// dialog now holds.
						ssqd.handleSpinner(ssqd.sheng_list, ssqd.spi_ssq_sheng);
						ssqd.shengSpi(ssqd.spi_ssq_sheng);
					}
				}
			}else if(type==1){
				if("0".equals(status)){
					JSONArray jsonarray = jsonobject.getJSONArray("shilist");
					List<ShengShiQuBean> ssblist = new ArrayList<ShengShiQuBean>();
					for(int k=0;k< jsonarray.length();k++){
						JSONObject imjson = jsonarray.getJSONObject(k);
						ShengShiQuBean ssqb = new ShengShiQuBean();
						ssqb.setId(imjson.getString("city"));
						ssqb.setWen(imjson.getString("city_name"));
						ssblist.add(ssqb);
					}
					if(ssqd!=null){
						ssqd.shi_list = ssblist;
						ssqd.handleSpinner(ssqd.shi_list, ssqd.spi_ssq_shi);
						ssqd.shiSpi(ssqd.spi_ssq_shi);
					}
				}
			}else if(type==2){
				if("0".equals(status)){
					JSONArray jsonarray = jsonobject.getJSONArray("qulist");
					List<ShengShiQuBean> ssblist = new ArrayList<ShengShiQuBean>();
					for(int k=0;k< jsonarray.length();k++){
						JSONObject imjson = jsonarray.getJSONObject(k);
						ShengShiQuBean ssqb = new ShengShiQuBean();
						ssqb.setId(imjson.getString("area"));
						ssqb.setWen(imjson.getString("area_name"));
						ssblist.add(ssqb);
					}
					if(ssqd!=null){
						ssqd.qu_list = ssblist;
						ssqd.handleSpinner(ssqd.qu_list, ssqd.spi_ssq_qu);
						ssqd.quSpi(ssqd.spi_ssq_qu);
					}
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("repaircar", "ShengShiQuWidAsy--"+e.toString());
		}finally{
			super.onPostExecute(result);
		}
	}
}
