/*
 * Fetches one factory's image list from the appointment service and shows the images as a
 * TopImageView added to a given layout. doInBackground posts the request and stores the raw reply
 * in return_value. onPostExecute runs on the UI thread and parses that field rather than its
 * Boolean argument, which is always null. Failures in either step are printed and leave the layout
 * unchanged.
 */
package com.ralrinex.repaircar.asynctask;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import cn.sharesdk.classic.HttpPostNet;

import com.ralrinex.customview.TopImageView;
import com.ralrinex.repaircar.bean.FactoryBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <br/>类描述: 获取已经添加过的图片
 */
public class FactoryViewImageAsy extends AsyncTask<String, Integer, Boolean>{

	private HttpPostNet httppost;
	private Context context;
	private String return_value;
	
	/**
	 * Parallel lists: the name at index i goes with the value at index i, so each add to one list
	 * is matched by an add to the other.
	 */
	private List<String> paraments_names=new ArrayList<String>();
	private List<String> paraments_values=new ArrayList<String>();
	
	private Activity activity;
	private int screenWidth;
	private int screenHeight;
	private FactoryBean factorybean;
	private List<String> urls;
	private LinearLayout layout;
	
	private List<String> idlist;
	
	public FactoryViewImageAsy(Context context,Activity activity, int screenWidth, int screenHeight,
			FactoryBean factorybean,LinearLayout layout) {
		
		this.context=context;
		this.activity=activity;
		this.screenWidth=screenWidth;
		this.screenHeight=screenHeight;
		this.factorybean=factorybean;
		this.layout=layout;
		
	}
	
	@Override
	protected Boolean doInBackground(String... params) {
		try{
			httppost=new HttpPostNet(context);
			
			String neturl="http://service.example/interfaceflie/factory_appointment.ashx";
			paraments_names.add("method");
			paraments_values.add("factoryimages");
			paraments_names.add("factoryid");
			paraments_values.add(factorybean.getId());
			
			// If anything above throws, return_value stays null, and onPostExecute treats that as
			// nothing to show.
			return_value=httppost.http_post(neturl, paraments_names, paraments_values);
			
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		
		Log.i("yjtc","==FactoryViewImageAsy====onPostExecute==return_value:"+return_value);
		
		try{
			// A null or empty reply is skipped. A reply without an imagelist array throws and is
			// caught below.
			if(return_value!=null && !"".equals(return_value)){
				JSONObject jsonobj=new JSONObject(return_value);
				JSONArray jsonarray=jsonobj.getJSONArray("imagelist");
				urls=new ArrayList<String>();
				idlist=new ArrayList<String>();
				
				for (int k = 0; k < jsonarray.length(); k++) {
					JSONObject jsonimage =jsonarray.getJSONObject(k);
					String jsonimet= "http://service.example/system/fileimage/"+jsonimage.getString("imageurl");
					urls.add(jsonimet);
					// Each id is only the image's position as a string, so three images give the
					// ids "0", "1" and "2".
					idlist.add(""+k);
				}
				
				// With no layout the reply is still parsed, but nothing is displayed.
				if(layout!=null){
					//添加TopImageView组件
					TopImageView iv_appoproview_img = new TopImageView(context);
					
					//在初始化之前设置图片数据
					iv_appoproview_img.setUrls(urls,idlist,null);  
					//设置scrollview窗口的高度
					iv_appoproview_img.setShor(screenWidth,screenHeight);
					
					View tiv=iv_appoproview_img.init(activity);  //初始化并加入布局
				    layout.addView(tiv);
				}
			} 
		}catch(Exception e){
			e.printStackTrace();
		}

	}
}
