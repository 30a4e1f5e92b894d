/*
 * Posts a pressedAbout request for one answer with a given value. Once any JSON object comes back,
 * it sends the communication screen back via gotoBack. The status field is never read, so any
 * reply that parses counts as done, while an empty, null or unparsable reply leaves the screen
 * where it is.
 */
package com.ralrinex.repaircar.asynctask;

import android.content.Context;
import android.util.Log;

import cn.sharesdk.classic.HttpPostNet;

import com.ralrinex.repaircar.activity.CommunicationActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 提交对回答的 pressedAbout 请求
 * 
 */
public class ProblenNomalAsy extends YanAsy {
	private HttpPostNet httppost;
	private List<String> paraments_names = new ArrayList<String>();
	private List<String> paraments_values = new ArrayList<String>();
	private Context context;
	private String return_value;
	private String answerid;
	private String value;
	private String imageurl;
	private CommunicationActivity comm;

	public ProblenNomalAsy(Context context, String answerid, String value,String imageurl, CommunicationActivity comm) {
		this.context = context;
		this.answerid = answerid;
		this.value = value;
		this.imageurl = imageurl;
		this.comm = comm;
		super.setContext(context);
	}

	@Override
	protected String[] doInBackground(Void... params) {
		try {
			super.doInBackground(params);
			httppost = new HttpPostNet(context);
			Log.i("carapp","==ProblenNomalAsy==answerid:"+answerid);
			paraments_names.add("answerid");
			paraments_values.add(answerid);
			paraments_names.add("usercode");
			// The usercode parameter is always sent as an empty string.
			paraments_values.add("");
			paraments_names.add("value");
			paraments_values.add(value);
			paraments_names.add("method");
			paraments_values.add("pressedAbout");
			String neturl = "http://api.carservice.example/interfaceflie/factory_applicantinfo_interface.ashx";
			
			return_value = httppost.http_post(neturl, paraments_names,paraments_values);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(String[] result) {
		Log.i("carapp", "==ProblenNomalAsy====return_value:" + return_value);
		try {
			if (return_value != null && !"".equals(return_value)) {
				// Parsed only to confirm that the reply is a JSON object; a parse failure jumps to
				// the catch, and gotoBack is skipped.
				JSONObject jsonObject = new JSONObject(return_value);
				// With no screen given, a successful reply has no further effect.
				if (comm != null) {
					comm.gotoBack();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("carapp", "ProblenNomalAsy--error:" + e.toString());
		} finally {
			super.onPostExecute(result);
		}
	}
}
