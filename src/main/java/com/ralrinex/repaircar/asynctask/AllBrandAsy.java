/*
 * Posts the user code with method deleteOrderUser to the address held in neturl. On the UI thread
 * it only logs the reply; nothing is parsed or passed to a screen. The YanAsy superclass calls
 * wrap the background work and the post step.
 */
package com.ralrinex.repaircar.asynctask;

import android.content.Context;
import android.util.Log;

import cn.sharesdk.classic.HttpPostNet;

import java.util.ArrayList;
import java.util.List;

public class AllBrandAsy extends YanAsy{

	private HttpPostNet httppost;

	private Context context;
	private String return_value;
	
	private String usercode;
	
	private List<String> paraments_names = new ArrayList<String>();
	private List<String> paraments_values = new ArrayList<String>();

	public AllBrandAsy(Context context,String usercode) {
		this.context = context;
		this.usercode = usercode;
		super.setContext(context);
	}

	protected String[] doInBackground(Void... params){
		try {
			super.doInBackground(params);
			httppost = new HttpPostNet(context);
			String neturl = "";
			paraments_names.add("usercode");
			paraments_values.add(usercode);
			paraments_names.add("method");
			paraments_values.add("deleteOrderUser");
			// A failure here is printed and leaves return_value null, so the log line in
			// onPostExecute shows null.
			return_value = httppost.http_post(neturl, paraments_names, paraments_values);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	protected void onPostExecute(String result[]) {
		Log.i("repaircar", "==DeleteOrderListAsy====return_value:"+return_value);
		super.onPostExecute(result);
	}
}
