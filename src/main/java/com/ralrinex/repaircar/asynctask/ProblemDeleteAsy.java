/*
 * Deletes one of the user's questions on the server. When status "0" comes back, it shows a toast
 * and tells the adapter to drop the matching entry. Everything, including the count later handed
 * to the adapter, comes through the constructor. The reply moves from the background post to
 * onPostExecute through return_value.
 */
package com.ralrinex.repaircar.asynctask;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.classic.HttpPostNet;

import com.ralrinex.repaircar.adapter.ProblemUserAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 提问删除
 * 
 */
public class ProblemDeleteAsy extends YanAsy {
	private HttpPostNet httppost;
	private List<String> paraments_names = new ArrayList<String>();
	private List<String> paraments_values = new ArrayList<String>();
	private Context context;
	private String return_value;
	private String usercode;
	private String problemid;
	/**
	 * Stored only to be passed unchanged to ssdDeleteBean after a successful delete.
	 */
	private int count;
	private ProblemUserAdapter pua;

	public ProblemDeleteAsy(Context context,String usercode, String problemid, int count,
			ProblemUserAdapter pua) {
		this.context = context;
		this.usercode = usercode;
		this.problemid = problemid;
		this.count = count;
		this.pua = pua;
		super.setContext(context);
	}

	@Override
	protected String[] doInBackground(Void... params) {
		try {
			super.doInBackground(params);
			httppost = new HttpPostNet(context);
			String neturl = "http://api.carservice.example/interfaceflie/factory_applicantinfo_interface.ashx";
			paraments_names.add("usercode");
			paraments_values.add(usercode);
			paraments_names.add("problemid");
			paraments_values.add(problemid);
			paraments_names.add("method");
			paraments_values.add("deleteproblem");
			return_value = httppost.http_post(neturl, paraments_names,paraments_values);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(String[] result) {
		Log.i("carapp", "==ProblemDeleteAsy====return_value:" + return_value);
		try {
			JSONObject jsonObject = new JSONObject(return_value);
			// Trimmed so a status with surrounding whitespace still matches; for example "0\n"
			// becomes "0".
			String status = jsonObject.getString("status").trim();
			if ("0".equals(status)) {
				Toast.makeText(context, "已删除！", Toast.LENGTH_SHORT).show();
				// Requires a non-null adapter; otherwise this throws after the toast has shown,
				// and the catch only logs it.
				pua.ssdDeleteBean(count);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("carapp", "OrderNumberAsy--error:" + e.toString());
		} finally {
			super.onPostExecute(result);
		}
	}
}
