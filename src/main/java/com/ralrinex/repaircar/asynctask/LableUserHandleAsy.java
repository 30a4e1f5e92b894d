/*
 * Posts either a like or the removal of a user's label to the label service, then updates an icon
 * and, for a removal, a shared label list from the reply. The handle value picks both the method
 * name sent and the branch onPostExecute runs: 0 likes and sets the icon by the reply status, 1
 * removes and refills mylist from the returned labels. The base class YanAsy gets the context in
 * the constructor. Its doInBackground runs at the start of the work, and its onPostExecute runs in
 * a finally block, so its post step runs whether parsing succeeds or not.
 */
package com.ralrinex.repaircar.asynctask;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import cn.sharesdk.classic.HttpPostNet;

import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.bean.LableBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LableUserHandleAsy extends YanAsy{
	
	private Context context;
	private HttpPostNet httppost;
	private String return_value;
	private String fid;//标签ID 意思是我点击所选中的标签ID
	private String usercode;//用户编码
	private ImageView imageview;//点赞的图标
	/**
	 * Drawable ids for the two icon states, assigned in doInBackground before onPostExecute uses
	 * them.
	 */
	private int kong;//放空图标
	private int xuan;//实线图标
	private int handle = 0;//操作类型 0点赞 1删除用户标签
	private List<LableBean> mylist;//全局标签表
	
	private List<String> paraments_names = new ArrayList<String>();
	private List<String> paraments_values = new ArrayList<String>();
	
	public LableUserHandleAsy(Context context,String fid,String usercode,int handle,ImageView imageview,List<LableBean> mylist){
        this.context = context;
		this.fid = fid;
		this.usercode = usercode;
		this.handle = handle;
		this.imageview =  imageview;
		this.mylist = mylist;
		super.setContext(context);
	}
	
	@Override
	protected String[] doInBackground(Void... params) {
		try
		{
			super.doInBackground(params);
			httppost = new HttpPostNet(context);
			kong = R.drawable.logo_hui;
			xuan = R.drawable.logo_lan;
			String neturl = "http://label-api.example/interfaceflie/labelInfo_interface.ashx";
						
			paraments_names.add("lid");
			paraments_values.add(fid);
			
			paraments_names.add("usercode");
			paraments_values.add(usercode);
            
			// A handle other than 0 or 1 sends no method parameter, and onPostExecute then changes
			// nothing.
			if(handle==0)
			{
				//点赞
				paraments_names.add("method");
				paraments_values.add("Adduser_or_lable");
			}
			else if(handle==1)
			{
				//删除用户标签
				paraments_names.add("method");
				paraments_values.add("deleteuser_or_lable");
			}
			
			
			return_value = httppost.http_post(neturl, paraments_names, paraments_values);
			
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	@Override
    protected void onPostExecute(String[] result) {
		Log.i("repaircar", "==LableUserHandleAsy====return_value:"+return_value);
		try
		{
		   if(return_value!=null&&!"".equals(return_value))
		   {
			  JSONObject jsonobject = new JSONObject(return_value);
              if(handle==0){
            	  //点赞
                  String status = jsonobject.getString("status");
                  String textreturt = jsonobject.getString("text");
                  // Only status "0" shows the filled icon; "2" also shows the reply text as a
                  // toast, and every other status resets to the hollow icon.
                  if("0".equals(status))
                  {
                	  //成功
                	  if(imageview!=null){
                		  imageview.setBackgroundResource(xuan);
                	  }
                     
                  }
                  else if("2".equals(status))
                  {
                	  //已点赞
                	  Toast.makeText(context, textreturt, Toast.LENGTH_SHORT).show();
                	  imageview.setBackgroundResource(kong);
                  }
                  else
                  {
                	//失败
                	  imageview.setBackgroundResource(kong);
                  }
 				 
              }
              else if(handle==1){
          			//获取用户标签
            	  if(mylist!=null){
          			// Cleared before the array is read, so a reply lacking "labelInfo", or one
          			// with an empty array, leaves the shared list empty.
          			mylist.clear();

					JSONArray jsonarray = jsonobject.getJSONArray("labelInfo");
										
					if(jsonarray!=null&&jsonarray.length()>0)
					{
						for(int k=0;k<jsonarray.length();k++)
						{
							JSONObject jsonimet = jsonarray.getJSONObject(k);
							LableBean labne = new LableBean();
							labne.setId(jsonimet.getString("id"));
							labne.setText(jsonimet.getString("title"));
							mylist.add(labne);
							
						}

						}
              }
          		 // Reached after the list is refilled or when mylist is null; an exception while
          		 // parsing skips it.
          		 imageview.setBackgroundResource(kong);
              }
		   }

		}
		catch(Exception e)
		{
			e.printStackTrace();
			Log.i("repaircar", "InsertShopCartAsy--error:"+e.toString());
		}
		finally{
			// In finally so the base class finishes even if the reply is missing or not JSON.
			super.onPostExecute(result);
		}
    	
    }

}
