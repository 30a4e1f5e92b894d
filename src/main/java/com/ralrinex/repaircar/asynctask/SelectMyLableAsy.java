/*
 * Loads the user's labels by posting usercode with method "selectuser_or_lable". On the main
 * thread it replaces the contents of the caller's list with one LableBean for each entry of the
 * reply's labelInfo array, then asks the LableActivity to refresh through sxView. The list is the
 * caller's own object and is filled in place rather than returned.
 */
package com.ralrinex.repaircar.asynctask;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.LinearLayout;

import cn.sharesdk.classic.HttpPostNet;

import com.ralrinex.repaircar.activity.LableActivity;
import com.ralrinex.repaircar.bean.LableBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 查询用户标签
 */
public class SelectMyLableAsy extends AsyncTask<String, Integer, Boolean> {
	private Activity activity;
	private Context context;
	private HttpPostNet httppost;
	private List<String> paraments_names = new ArrayList<String>();
	private List<String> paraments_values = new ArrayList<String>();
	private String return_value, usercode;
	private LinearLayout linearlayout;
	private List<LableBean> mylist;
	private LableActivity lableactivity;

	/**
	 * mylist must be non-null; it is modified in place, so the caller keeps reading the same
	 * instance.
	 */
	public SelectMyLableAsy(Context context, String usercode,
			List<LableBean> mylist, LableActivity lableactivity) {
		this.context = context;
		this.usercode = usercode;
		this.lableactivity = lableactivity;
		this.mylist = mylist;
	}

	@Override
	protected Boolean doInBackground(String... params) {

		try {
			httppost = new HttpPostNet(context);
			String neturl = "http://wms.repaircar.example/interfaceflie/YJ_labelInfo_interface.ashx";

			paraments_names.add("method");
			paraments_values.add("selectuser_or_lable");

			paraments_names.add("usercode");
			paraments_values.add(usercode);

			return_value = httppost.http_post(neturl, paraments_names,
					paraments_values);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		Log.i("repaircar", "==SelectMyLableAsy====onPostExecute==return_value:"
				+ return_value);
		try {
			if (return_value != null && !"".equals(return_value)) {
				// Cleared before parsing, so a non-JSON reply or one without labelInfo leaves the
				// list empty and sxView uncalled. If entry k fails, the entries before k remain.
				mylist.clear();
				JSONObject jsonb = new JSONObject(return_value);

				JSONArray jsonarray = jsonb.getJSONArray("labelInfo");

				// Each entry maps id to id and title to text, so
				// {"labelInfo":[{"id":"7","title":"A"}]} yields one bean with id "7" and text "A".
				for (int k = 0; k < jsonarray.length(); k++) {
					JSONObject fgjson = jsonarray.getJSONObject(k);

					LableBean lablebean = new LableBean();
					lablebean.setId(fgjson.getString("id"));
					lablebean.setText(fgjson.getString("title"));
					mylist.add(lablebean);
				}

				if (null != lableactivity)
					lableactivity.sxView();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
