/*
 * Reports a finished order payment to the server in the background and shows a success toast on
 * the UI thread. Callers build the task, call getVoll with the user, order and payment codes, then
 * execute it. doInBackground fills the two parallel parameter lists and posts them, and
 * onPostExecute parses the reply left in return_value, since doInBackground itself returns null.
 */
package com.ralrinex.repaircar.asynctask;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.classic.HttpPostNet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 订单支付完成后提交的信息
 * 
 */
public class PayCompleteAsy extends YanAsy {
	private HttpPostNet httppost;
	private List<String> paraments_names = new ArrayList<String>();
	private List<String> paraments_values = new ArrayList<String>();
	private Context context;
	private Activity activity;
	private String usercode;
	private String ordercode;
	private String wxcode;
	/**
	 * Raw server reply handed from the background step to onPostExecute; it stays null if the post
	 * throws.
	 */
	private String return_value;

	public PayCompleteAsy(Context context, Activity activity) {
		this.context = context;
		this.activity = activity;
		super.setContext(context);
	}

	/**
	 * Must be called before execute, otherwise the three codes are still null when the parameters
	 * are built.
	 */
	public void getVoll(String usercode, String ordercode, String wxcode) {
		this.usercode = usercode;
		this.ordercode = ordercode;
		this.wxcode = wxcode;
	}

	@Override
	protected String[] doInBackground(Void... params) {
		try {
			super.doInBackground(params);
			httppost = new HttpPostNet(context);
			String neturl = "http://api.carservice.example/interfaceflie/Discount_user.ashx";
			// Names and values are added in pairs, so index i in one list always matches index i
			// in the other.
			paraments_names.add("usercode");
			paraments_values.add(usercode);
			paraments_names.add("ordercode");
			paraments_values.add(ordercode);
			paraments_names.add("wxcode");
			paraments_values.add(wxcode);
			paraments_names.add("method");
			paraments_values.add("CompleteOrder");
			Log.i("carapp", "==PayCompleteAsy====usercode:" + usercode
					+ "==ordercode:" + ordercode + "==wxcode:" + wxcode);
			return_value = httppost.http_post(neturl, paraments_names,
					paraments_values);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(String[] result) {
		Log.i("carapp", "==onPostExecute====return_value:" + return_value);
		try {
			// A null or non-JSON reply makes this constructor throw, and the catch only prints it,
			// so the user sees nothing.
			JSONObject jsonObject = new JSONObject(return_value);
			String status = jsonObject.getString("status");
			// Here only status "1" counts as success; every other status gives no feedback.
			if("1".equals(status)){
				Toast.makeText(context, "交易成功！", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Sits in finally so the base class step runs whether parsing succeeded or not.
			super.onPostExecute(result);
		}
	}
}
