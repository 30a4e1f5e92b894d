/*
 * Tells the server that the user adopts one answer to a question. On status "0" it shows a toast
 * and calls back whichever of the two screens was passed in. All inputs arrive through the
 * constructor, so the task can run as soon as it is built. The reply travels from the background
 * post to onPostExecute through return_value.
 */
package com.ralrinex.repaircar.asynctask;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.classic.HttpPostNet;

import com.ralrinex.repaircar.activity.CommunicationActivity;
import com.ralrinex.repaircar.activity.ProblemDetailedUserActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 提问回答确认采纳
 * 
 */
public class ProblemAnswerAdoptAsy extends YanAsy {
	private HttpPostNet httppost;
	private List<String> paraments_names = new ArrayList<String>();
	private List<String> paraments_values = new ArrayList<String>();
	private Context context;
	private String return_value;
	private String problemid;
	private String answerid;
	private String usercode;
	private ProblemDetailedUserActivity pdua;
	private CommunicationActivity cmav;

	/**
	 * Either activity may be null; only the non-null ones are called back on success.
	 */
	public ProblemAnswerAdoptAsy(Context context, String usercode,String problemid, String answerid,ProblemDetailedUserActivity pdua, CommunicationActivity cmav) {
		this.context = context;
		this.usercode = usercode;
		this.problemid = problemid;
		this.answerid = answerid;
		this.pdua = pdua;
		this.cmav = cmav;
		// Gives the context to the base class before the task can run.
		super.setContext(context);
	}

	@Override
	protected String[] doInBackground(Void... params) {
		try {
			super.doInBackground(params);
			httppost = new HttpPostNet(context);
			String neturl = "http://api.carservice.example/interfaceflie/factory_applicantinfo_interface.ashx";
			paraments_names.add("problemid");
			paraments_values.add(problemid);
			paraments_names.add("answerid");
			paraments_values.add(answerid);
			paraments_names.add("usercode");
			paraments_values.add(usercode);
			paraments_names.add("method");
			// The method value selects the operation on an endpoint that the other question tasks
			// also post to.
			paraments_values.add("confirmAnswer");
			return_value = httppost.http_post(neturl, paraments_names,paraments_values);
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("carapp", "DeleteOrderListAsy--doInBackground--error:"+ e.toString());
		}
		// Always null; the result travels through return_value.
		return null;
	}

	@Override
	protected void onPostExecute(String[] result) {
		Log.i("carapp", "==ProblemAnswerAdoptAsy====return_value:" + return_value);
		try {
			JSONObject jsonObject = new JSONObject(return_value);
			String status = jsonObject.getString("status");
			// Only "0" is treated as success; any other status is silent.
			if ("0".equals(status)) {
				Toast.makeText(context, "确认成功!", Toast.LENGTH_SHORT).show();
				// If both screens are given, both callbacks run, pdua's gotoBack first.
				if (pdua != null) {
					pdua.gotoBack();
				}
				if (cmav != null) {
					cmav.gotoReturn();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("carapp", "DeleteOrderListAsy--onPostExecute--error:"+ e.toString());
		} finally {
			// In finally, so it runs after success, an unexpected status or an exception.
			super.onPostExecute(result);
		}
	}
}
