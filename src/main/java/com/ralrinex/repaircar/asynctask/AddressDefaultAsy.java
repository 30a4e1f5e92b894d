/*
 * Sends a user_address_Default request for one address id and user code in the background. Back on
 * the UI thread it parses the reply and calls shaxin on the address screen. All inputs come from
 * the constructor. The reply passes from doInBackground to onPostExecute through the return_value
 * field, because the returned array is always null. The YanAsy superclass calls open the
 * background work and close onPostExecute in its finally.
 */
package com.ralrinex.repaircar.asynctask;

import android.content.Context;
import android.util.Log;

import cn.sharesdk.classic.HttpPostNet;

import com.ralrinex.repaircar.activity.ReceiptAddressActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AddressDefaultAsy extends YanAsy{

	private HttpPostNet httppost;

	private Context context;
	
	private ReceiptAddressActivity raa;
	
	private String return_value;
	
	private String id;
	
	private String usercode;
	
	private List<String> paraments_names = new ArrayList<String>();
	
	private List<String> paraments_values = new ArrayList<String>();

	public AddressDefaultAsy(Context context,String id,String usercode,ReceiptAddressActivity raa) {
		this.context = context;
		this.id = id;
		this.usercode = usercode;
		this.raa = raa;
		super.setContext(context);
	}

	/**
	 * Each name is added together with its value, so index i of both lists is one form field. Any
	 * exception, including a network failure, is printed and leaves return_value null.
	 */
	protected String[] doInBackground(Void... params){
		try {
			super.doInBackground(params);
			httppost = new HttpPostNet(context);
			paraments_names.add("method");
			paraments_values.add("user_address_Default");
			
			paraments_names.add("id");
			paraments_values.add(id);
			paraments_names.add("usercode");
			paraments_values.add(usercode);
			Log.i("repaircar", "==AddressDefaultAsy====id:"+id+"==usercode:"+usercode);
			String neturl = "http://shop-api.example/shop/shopmgrapp.ashx";
			return_value = httppost.http_post(neturl, paraments_names, paraments_values);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	protected void onPostExecute(String result[]) {
		Log.i("repaircar", "==AddressDefaultAsy====return_value:"+return_value);
		try {
			// shaxin runs whenever the reply parses as a JSON object with a status key, whatever
			// that status is. A reply that does not parse goes to the catch, and the screen is not
			// reloaded.
			JSONObject jsonobject = new JSONObject(return_value);
			String status = jsonobject.getString("status");
			if(raa!=null){
				raa.shaxin();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("repaircar", "AddressDeleteAsy--error:"+e.toString());
		}finally{
			super.onPostExecute(result);
		}
	}
}
