/*
 * Loads the hot-city list on a background thread and lays it out in a table on the UI thread.
 * doInBackground posts method=hotcity and stores the reply. onPostExecute parses its "qylist"
 * array into CityBean objects holding name, wid and letter, then adds one CityMyMinView per city,
 * three to a TableRow. A reply that fails to parse is caught and logged before any row is added.
 */
package com.ralrinex.repaircar.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.TableLayout;
import android.widget.TableRow;

import cn.sharesdk.classic.CityBean;
import cn.sharesdk.classic.HttpPostNet;

import com.ralrinex.repaircar.activity.CityChoiceActivity;
import com.ralrinex.repaircar.view.CityMyMinView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 热门城市    
 *
 */
public class CityHotAsy extends AsyncTask<Void, Void, String[]> {

	private HttpPostNet httppost;//封装好的http请求类对象
	private String return_value;//返回值
	private List<String> paraments_names=new ArrayList<String>();//参数 名
	private List<String> paraments_values=new ArrayList<String>();//参数 值
	private String neturl;
	
	private Context context;
	private TableLayout tablehotcity;
	private CityChoiceActivity activity;

	public CityHotAsy(Context context, TableLayout tablehotcity, CityChoiceActivity activity) 
	{
		super();
		this.context = context;
		this.tablehotcity = tablehotcity;
		this.activity = activity;
	}

	@Override
	protected String[] doInBackground(Void... arg0)
	{
		try 
		{
			httppost=new HttpPostNet(context);		
			String neturl="http://service.example/interfaceflie/login_thirdparty.ashx";
			paraments_names.add("method");
			paraments_values.add("hotcity");
			
			return_value=httppost.http_post(neturl, paraments_names, paraments_values);			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	@Override
	protected void onPostExecute(String[] result) 
	{
		try {
			Log.i("repaircar", "CityHotAsy---onPostExecute--return_value:"+return_value);
			// A null or non-JSON reply makes this constructor throw, so the catch below skips all
			// table work.
			JSONObject jsonobject=new JSONObject(return_value);		
			List<CityBean> hotlist = new ArrayList<CityBean>();
			
			//存放热门城市集合
			JSONArray jsongolist = jsonobject.getJSONArray("qylist");
			for (int w = 0; w < jsongolist.length(); w++)
			{
				JSONObject imejson = jsongolist.getJSONObject(w);
				CityBean citynean = new CityBean();
				citynean.setCityname(imejson.getString("cityname"));
				citynean.setWid(imejson.getString("wid"));
				citynean.setLetter(imejson.getString("letter"));
				hotlist.add(citynean);
			}
			
			TableRow tableRow = null;
			if(tablehotcity != null)
			{
				//热门城市数据展示
				for(int k=0;k<hotlist.size();k++)
				{
					// A new row begins at every index divisible by three, so each row holds at
					// most three cities.
					if(k==0||k%3==0)
					{
						tableRow = new TableRow(context);
					}

					// tableRow is never null here, because index 0 always creates a row before
					// anything is added.
					tableRow.addView(new CityMyMinView(context, hotlist.get(k), activity).getView());

					// A row is attached once it holds its third city or the last city has been
					// placed, so a short final row is still shown; for example, seven cities
					// attach rows at k=2, k=5 and k=6, giving rows of 3, 3 and 1.
					if(k%3==2||k==hotlist.size()-1)
					{
						tablehotcity.addView(tableRow);
					}
				}
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			Log.i("repaircar", "TransactionRecordsActivity--"+e.toString());
		}
		super.onPostExecute(result);
	}
}
