/*
 * Fetches a list of labels from the label service on a worker thread, then on the UI thread
 * refills the caller's list and binds it to a ListView through LableTextAdapte. The constructor
 * supplies the parent id, the target list and the view. LableAsyDY can optionally mark a selected
 * position and name a second list and view. After binding, if that position exists in the list, a
 * second LableAsy starts and loads the children of the label at that position into the second
 * view.
 */
package com.ralrinex.repaircar.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ListView;

import cn.sharesdk.classic.HttpPostNet;

import com.ralrinex.repaircar.adapter.LableTextAdapte;
import com.ralrinex.repaircar.bean.LableBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

//获取标签信息
public class LableAsy extends AsyncTask<String, Integer, Boolean>{
	
	private Context context;
	private HttpPostNet httppost;
	/**
	 * Raw response body, written in doInBackground and read in onPostExecute; it stays null when
	 * the request throws.
	 */
	private String return_value;
	private String fid = "0";
	private int type = 1;
	private List<LableBean> list;
	private ListView listview;
	private List<String> paraments_names = new ArrayList<String>();
	private List<String> paraments_values = new ArrayList<String>();
	/**
	 * Selected position; the default of -1 turns off both the adapter highlight and the chained
	 * second request.
	 */
	private int isDY = -1;
	private List<LableBean> list2;
	private ListView listview2;
	
	public LableAsy(Context context,String fid,List<LableBean> list,int type,ListView listview){
		this.context = context;
		this.fid = fid;
		this.list = list;
		this.type = type;
		this.listview = listview;
		
	}
	
	/**
	 * Must be called before execute, because onPostExecute reads these fields. The child task made
	 * in listSaveView never gets this call, so chaining stops after one level.
	 */
	public void LableAsyDY(int isDY,List<LableBean> list,ListView listview){
		this.isDY = isDY;
		this.list2 = list;
		this.listview2 = listview;
	}
	
	@Override
	protected Boolean doInBackground(String... arg0) {
		try
		{
			httppost = new HttpPostNet(context);
			String neturl = "http://label-api.example/interfaceflie/labelInfo_interface.ashx";
			
			paraments_names.add("fid");
			paraments_values.add(fid);
			
			paraments_names.add("type");
			// The type field is not sent; the server always receives "0", and type only reaches
			// the adapter.
			paraments_values.add("0");
			
			paraments_names.add("method");
			paraments_values.add("selectlabelInfo");	
			
			return_value = httppost.http_post(neturl, paraments_names, paraments_values);
			
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}
	@Override
    protected void onPostExecute(Boolean result) {
		Log.i("repaircar", "==LableAsy====return_value:"+return_value);
		try
		{
		   if(return_value!=null&&!"".equals(return_value))
		   {
			  JSONObject jsonobject = new JSONObject(return_value);

				// The list is cleared before the array is read, so a reply without "labelInfo"
				// leaves it empty and skips the rebind below.
				list.clear();
				JSONArray jsonarray = jsonobject.getJSONArray("labelInfo");
									
				if(jsonarray!=null&&jsonarray.length()>0)
				{
					for(int k=0;k<jsonarray.length();k++)
					{
						JSONObject jsonimet = jsonarray.getJSONObject(k);
						LableBean labne = new LableBean();
						labne.setId(jsonimet.getString("id"));
						labne.setText(jsonimet.getString("title"));
						list.add(labne);
						
					}

				}
				listSaveView();			
		   }

		}
		catch(Exception e)
		{
			e.printStackTrace();
			Log.i("repaircar", "InsertShopCartAsy--error:"+e.toString());
		}
		
    	
    }
	
	public void listSaveView(){
		LableTextAdapte lta = new LableTextAdapte(context,list,type);
		if(isDY>=0){
			lta.setJD(isDY);
		}
		listview.setAdapter(lta);
		// Example: with isDY 1 and three labels, the children of the second label are loaded; with
		// one label, nothing is chained.
		if(isDY>=0&&list!=null&&list.size()>isDY){
			LableBean lablebean = list.get(isDY);
			LableAsy lableasy = new LableAsy(context, lablebean.getId(), list2, 2,listview2);
			lableasy.execute();
		}
	
	}

}
