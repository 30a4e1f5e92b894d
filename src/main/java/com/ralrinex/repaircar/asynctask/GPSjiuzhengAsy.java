/*
 * Creates an HTTP helper in the background and, on the UI thread, logs the return_value field. The
 * task result is always null.
 */
package com.ralrinex.repaircar.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import cn.sharesdk.classic.HttpPostNet;

/**
 * <br/>类描述: GPS纠正
 */
public class GPSjiuzhengAsy extends AsyncTask<String, Integer, Boolean> {

	private Context context;
	private HttpPostNet httppost;
	private String return_value;
	
	public GPSjiuzhengAsy(Context context){
		this.context=context;
	}
	
	@Override
	protected Boolean doInBackground(String... params) {
		
		try{
		 httppost=new HttpPostNet(context);
		 
		}catch(Exception e){
			
			// A failure to create the helper is only logged. The task still finishes and
			// onPostExecute still runs.
			Log.i("yjtc","PersonalInfoAsy==doInBackground==erroe:"+e.toString());
			e.printStackTrace();
			
		}

		return null;
           
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		
		try{
			
			Log.i("yjtc","PersonalInfoAsy==return_value:"+return_value);
			
		}catch(Exception e){
			
			Log.i("yjtc","PersonalInfoAsy==onPostExecute==error:"+e.toString());
			e.printStackTrace();
		}

		
	}
	

}
