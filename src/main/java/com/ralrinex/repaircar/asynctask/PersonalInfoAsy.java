/*
 * Fetches the current user's point total, caches it in shared preferences when the server reports
 * status "0", and shows it as "N 分" in an optional text view. The usercode is read from
 * preferences when the task runs, not passed in by the caller. The background step keeps the raw
 * reply in return_value, and onPostExecute parses it on the UI thread.
 */
package com.ralrinex.repaircar.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.TextView;

import cn.sharesdk.classic.HttpPostNet;

import com.ralrinex.repaircar.helper.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PersonalInfoAsy extends AsyncTask<String, Integer, Boolean> {
	private HttpPostNet httppost;
	private SharedPreferencesHelper sph = new SharedPreferencesHelper();
	private List<String> paraments_names = new ArrayList<String>();
	private List<String> paraments_values = new ArrayList<String>();
	private Context context;
	private String return_value;
	private TextView tv_fra_rescue_brand;

	/**
	 * Used when only the cached value matters; the text view stays null.
	 */
	public PersonalInfoAsy(Context context) {
		this.context = context;
	}

	public PersonalInfoAsy(Context context, TextView tv_fra_rescue_brand) {
		this.context = context;
		this.tv_fra_rescue_brand = tv_fra_rescue_brand;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			httppost = new HttpPostNet(context);
			String neturl = "http://api.carservice.example/interfaceflie/integral_interface.ashx";
			paraments_names.add("usercode");
			paraments_values.add(SharedPreferencesHelper.getString(context,"usercode", ""));
			paraments_names.add("type");
			paraments_values.add("0");
			paraments_names.add("method");
			paraments_values.add("selectSumintegral");
			return_value = httppost.http_post(neturl, paraments_names,paraments_values);
		} catch (Exception e) {
			Log.i("carapp", "PersonalInfoAsy==doInBackground==erroe:" + e.toString());
			e.printStackTrace();
		}
		// The Boolean result is always null; onPostExecute reads return_value instead.
		return null;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		try {
			Log.i("carapp", "PersonalInfoAsy==return_value:" + return_value);
			JSONObject jsonObject = new JSONObject(return_value);
			String status = jsonObject.getString("status");
			if ("0".equals(status)) {
				// "userinteger" is updated only for status "0"; other statuses leave the
				// previously cached value untouched.
				SharedPreferencesHelper.putString(context,"userinteger", jsonObject.getString("integer"));
			}
			// The label does not depend on status: a non-empty "integer" field is shown, otherwise
			// "0 分". Example: {"status":"0","integer":"120"} caches "120" and shows "120 分".
			if (tv_fra_rescue_brand != null && !"".equals(jsonObject.getString("integer"))) {
				tv_fra_rescue_brand.setText(jsonObject.getString("integer") + " 分");
			} else {
				tv_fra_rescue_brand.setText("0" + " 分");
			}
		} catch (Exception e) {
			Log.i("carapp", "PersonalInfoAsy==onPostExecute==error:" + e.toString());
			if (tv_fra_rescue_brand != null) {
				tv_fra_rescue_brand.setText("0" + " 分");
			}
			e.printStackTrace();
		}
	}

}
