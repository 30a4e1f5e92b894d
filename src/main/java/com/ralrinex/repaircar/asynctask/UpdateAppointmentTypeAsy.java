/*
 * Posts an appointment status change for one appointment id and shows a message supplied by the
 * caller when the server reports success. The post runs after YanAsy's own background step. The
 * reply passes to onPostExecute through return_value rather than the task result, which is always
 * null.
 */
package com.ralrinex.repaircar.asynctask;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.classic.HttpPostNet;

import com.ralrinex.repaircar.adapter.AppointmentViewAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class UpdateAppointmentTypeAsy extends YanAsy{
	
	private Context context;
	private HttpPostNet httppost;
	private List<String> paraments_names = new ArrayList<String>();
	private List<String> paraments_values = new ArrayList<String>();
	private String return_value,appoid,type,text;
	private AppointmentViewAdapter ava;

	/**
	 * text is the toast shown on success. The adapter is stored, but this class makes no call on
	 * it.
	 */
	public UpdateAppointmentTypeAsy(Context context,String type,String appoid,
			String text,AppointmentViewAdapter ava){
		this.context = context;
		this.type = type;
		this.appoid = appoid;
		this.text = text;
		this.ava = ava;
		// Passes the same context up to YanAsy, whose doInBackground and onPostExecute this class
		// calls.
		super.setContext(context);
	}
	
	@Override
	protected String[] doInBackground(Void... params) {
		try {
			// Runs the parent's background step first. If it throws, the post is skipped and
			// return_value stays null.
			super.doInBackground(params);
			
			httppost = new HttpPostNet(context);
			String neturl = "http://api.carservice.example/interfaceflie/factory_appointment.ashx";
			paraments_names.add("appoid");
			paraments_values.add(appoid);
			paraments_names.add("type");
			paraments_values.add(type);
			Log.i("repaircar", "==UpdateAppointmentTypeAsy====appoid:"+appoid+
					"===type:"+type);
			paraments_names.add("method");
			paraments_values.add("appointmentuserls");
			return_value = httppost.http_post(neturl, paraments_names, paraments_values);
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("repaircar", "==UpdateAppointmentTypeAsy====doInBackground===error:"+e.toString());
		}
		return null;
	}
	
	@Override
	protected void onPostExecute(String[] result) {
		Log.i("repaircar", "==UpdateAppointmentTypeAsy====return_value:"+return_value);
		try {
			JSONObject obj = new JSONObject(return_value);
			String status = obj.getString("status");
			// Only status "0" shows the toast. Any other status, or a parse failure, shows
			// nothing, and the finally still runs YanAsy's onPostExecute.
			if("0".equals(status)){
				Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("repaircar", "DeleteOrderListAsy--error:"+e.toString());
		}finally{
			super.onPostExecute(result);
		}
	}

}
