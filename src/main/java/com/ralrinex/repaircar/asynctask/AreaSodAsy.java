/*
 * Creates an HttpPostNet in the background but never sends a request, so return_value stays null
 * and onPostExecute just logs it. It extends AsyncTask directly, with no YanAsy setup, and its log
 * tags use the PersonalInfoAsy name.
 */
package com.ralrinex.repaircar.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import cn.sharesdk.classic.HttpPostNet;

public class AreaSodAsy extends AsyncTask<String, Integer, Boolean>{

	private HttpPostNet httppost;

	private Context context;
	
	private String return_value;
	
	public AreaSodAsy(Context context) {
		this.context = context;
	}

	protected Boolean doInBackground(String ...urls){
		try {
			httppost = new HttpPostNet(context);
		} catch (Exception e) {
			Log.i("repaircar", "PersonalInfoAsy==doInBackground==erroe:"+e.toString());
			e.printStackTrace();
		}
		return null;
	}

	protected void onPostExecute(Boolean result) {
		try {
			Log.i("repaircar", "PersonalInfoAsy==return_value:"+return_value);
			
		} catch (Exception e) {
			Log.i("repaircar", "PersonalInfoAsy==onPostExecute==error:"+e.toString());
			e.printStackTrace();
		}
	}
}
