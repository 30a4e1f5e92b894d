/*
 * Fetches wash price entries from the server and shows them in a list. doInBackground posts a
 * single method parameter to the handler URL and keeps the raw reply in return_value.
 * onPostExecute then runs on the UI thread, parses the reply's "list" array into WashBean objects,
 * refills the shared list and sets a new WashPriceAdapte on the ListView. The Boolean result
 * carries no data; the two steps share state through the return_value field.
 */
package com.ralrinex.repaircar.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ListView;

import cn.sharesdk.classic.HttpPostNet;

import com.ralrinex.repaircar.activity.CarWashActivity;
import com.ralrinex.repaircar.adapter.WashPriceAdapte;
import com.ralrinex.repaircar.bean.WashBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WAshPricaLAsy extends AsyncTask<String, Integer, Boolean> {

	private String return_value;
	private HttpPostNet httppost;
	/**
	 * Names and values are paired by index and filled during the one run that AsyncTask allows per
	 * instance.
	 */
	private List<String> paraments_names = new ArrayList<String>();
	private List<String> paraments_values = new ArrayList<String>();
	private int car_type = 0;
	private int wash_type = 0;

	private Context context;
	private ListView orlist;
	private List<WashBean> wablist;
	private CarWashActivity carWashActivity;

	public WAshPricaLAsy(Context context, List<WashBean> wablist,
			ListView orlist, CarWashActivity carWashActivity) {
		this.context = context;
		this.wablist = wablist;
		this.orlist = orlist;
		this.carWashActivity = carWashActivity;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			httppost = new HttpPostNet(context);
			String neturl = "http://api.example/interfaceflie/Handler.ashx";
			// 提交的参数
			paraments_names.add("method");
			paraments_values.add("BasicDataselect");

			return_value = httppost.http_post(neturl, paraments_names,
					paraments_values);
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("repaircar", "==WAshPricaLAsy====doInBackground==error:"
					+ e.toString());
		}
		return null;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		Log.i("repaircar", "==WAshPricaLAsy====onPostExecute==return_value:"
				+ return_value);

		// A parse error is caught and only logged, and the ListView keeps its old adapter. Such
		// errors include a reply with no "list" key or an item missing id, type or value. If the
		// error comes after the clear below, the list may be left empty or partly filled.
		try {
			JSONObject jsonobject = new JSONObject(return_value);
			// Clearing keeps the caller's list object, so others holding it see the new entries.
			// When the list is null, a fresh one is made that only this task and the adapter hold.
			if (wablist != null) {
				wablist.clear();
			} else {
				wablist = new ArrayList<WashBean>();
			}

			JSONObject jsonfo = null;
			WashBean wb = null;
			JSONArray jsonarray = jsonobject.getJSONArray("list");
			for (int k = 0; k < jsonarray.length(); k++) {
				jsonfo = jsonarray.getJSONObject(k);

				wb = new WashBean();

				wb.setId(jsonfo.getString("id"));
				wb.setType(jsonfo.getString("type"));
				wb.setValue(jsonfo.getString("value"));

				wablist.add(wb);
			}

			// 创建adapte
			WashPriceAdapte wap = new WashPriceAdapte(context, wablist,
					carWashActivity);
			orlist.setAdapter(wap);
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("repaircar", "WAshPricaLAsy--error:" + e.toString());
		}
	}
}
