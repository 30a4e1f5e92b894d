/*
 * Shows the user's appointments in a pull-to-refresh list that is loaded page by page from a
 * server. onCreate runs screen to bind views and then loginc, which wires the adapter and refresh
 * listener and starts an initial pull-down refresh. A pull-down resets page to 1 and clears
 * avblist, and a pull-up raises page. Each pull launches AppointmentListTask, which posts
 * usercode, page and fixed parameters in the background, then appends the parsed "appoilist" rows
 * to the shared avblist on the UI thread. onActivityResult either updates one row in place or
 * reloads from page 1.
 */
package com.ralrinex.repaircar.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.sharesdk.classic.HttpPostNet;
import cn.sharesdk.classic.InitHandleClass;

import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.RepairCarApplication;
import com.ralrinex.repaircar.adapter.AppointmentViewAdapter;
import com.ralrinex.repaircar.bean.AppointmentValueBean;
import com.ralrinex.repaircar.helper.SharedPreferencesHelper;
import com.ralrinex.ui.PullToRefreshBase;
import com.ralrinex.ui.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * =====预约列表页面=========
 */
public class AppointmentListActivity extends Activity {
	private InitHandleClass ihc = new InitHandleClass();
	private int screenWidth, screenHeight;
	private PullToRefreshListView ll_appoilist_listall;

	private AppointmentViewAdapter ava;
	private List<AppointmentValueBean> avblist;

	private String usercode;
	private ListView mListView;
	private Boolean mIsStart;
	/**
	 * Page number sent with each request. Pull-down sets it to 1 and each pull-up adds one, so two
	 * pull-ups after the first load request pages 2 and 3. The task reads it when doInBackground
	 * runs, not when the task is created.
	 */
	private int page = 1;

	/**
	 * Request codes checked in onActivityResult. For EvaluateReturn the result code is used as a
	 * row position; for YYPAY_QR_RETUEN the whole list is reloaded.
	 */
	public static int EvaluateReturn = 12, YYPAY_QR_RETUEN = 192;

	/**
	 * Pattern gives two-digit month and day plus 24-hour hour and minute for the last-updated
	 * label.
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ihc.before(this);
		setContentView(R.layout.activity_appointment_list);
		ihc.after(this);
		// screen must run first, because it looks up ll_appoilist_listall, which loginc
		// dereferences. An exception in either method is only logged, which leaves the screen
		// partly set up.
		screen();
		loginc();
	}

	public void screen() {
		try {
			WindowManager wm = (WindowManager) getWindowManager();
			screenWidth = wm.getDefaultDisplay().getWidth();
			screenHeight = wm.getDefaultDisplay().getHeight();
			// Publishes this instance through the application singleton's appointla field.
			RepairCarApplication.getInstance().appointla = this;

			// Falls back to an empty string when nothing is stored, and that value is sent as is
			// with every request.
			usercode = SharedPreferencesHelper.getString(this, "usercode", "");

			ll_appoilist_listall = (PullToRefreshListView) findViewById(R.id.ll_appoilist_listall);

		} catch (Exception e) {
			Log.i("yjtc", "==AppointmentListActivity====screen===error:" + e.toString());
		}
	}

	public void loginc() {
		try {
			avblist = new ArrayList<AppointmentValueBean>();
			// The adapter is built on this same avblist object; rows are changed in place and then
			// notifyDataSetChanged is called, so avblist must not be replaced with a new list.
			ava = new AppointmentViewAdapter(this, this, avblist);

			ll_appoilist_listall.setPullLoadEnabled(false);
			// Pull-up loading is triggered by scrolling to the end of the list instead of by
			// dragging.
			ll_appoilist_listall.setScrollLoadEnabled(true);

			mListView = ll_appoilist_listall.getRefreshableView();
			mListView.setAdapter(ava);

			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {

				}
			});

			ll_appoilist_listall.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
				@Override
				public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
					mIsStart = true;
					page = 1;
					// Old rows are cleared and the view is redrawn before the request, so the
					// page-1 results are appended to an empty list.
					avblist.clear();
					ava.notifyDataSetChanged();
					new AppointmentListTask(AppointmentListActivity.this).execute();
				}

				@Override
				public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
					mIsStart = false;
					// page is raised before the request runs and stays raised whatever the request
					// returns.
					page++;
					new AppointmentListTask(AppointmentListActivity.this).execute();
				}
			});

			// 最近时间
			setLastUpdateTime();
			// Fires onPullDownToRefresh, which performs the first load.
			ll_appoilist_listall.doPullRefreshing(true, 300);

		} catch (Exception e) {
			Log.i("yjtc", "==AppointmentListActivity====loginc===error:" + e.toString());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		Log.i("yjtc", "=========--requestCode:" + requestCode + "==resultCode:" + resultCode + "==");
		if (requestCode == EvaluateReturn) { // 订单审核确认返回
			// The result code is used as a list position, and negative codes are ignored. A
			// position past the end throws inside refreshList and is caught there.
			if (resultCode >= 0) {
				refreshList(resultCode);
			}
		} else if (requestCode == YYPAY_QR_RETUEN) {// 预约支付返回
			// Reloads from page 1 through the pull-down refresh, which clears avblist first.
			ll_appoilist_listall.doPullRefreshing(true, 300);
		}

	}

	/**
	 * 设置更新时间
	 */
	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		ll_appoilist_listall.setLastUpdatedLabel(text);
	}

	private String formatDateTime(long time) {
		// A time of 0 yields an empty label.
		if (0 == time) {
			return "";
		}
		return mDateFormat.format(new Date(time));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * 异步请求订单列表
	 */
	private class AppointmentListTask extends AsyncTask<Void, Void, String[]> {
		/**
		 * Set from whether the returned page had any entries. When it is false, setHasMoreData
		 * stops further scroll loading.
		 */
		boolean hasMoreData = true;
		private String return_value, neturl;
		/**
		 * Each request builds a new task, so these parameter lists start empty every time.
		 */
		private List<String> paraments_names = new ArrayList<String>();
		private List<String> paraments_values = new ArrayList<String>();
		private HttpPostNet httppost;

		private Context context;

		public AppointmentListTask(Context context) {
			this.context = context;
		}

		@Override
		protected String[] doInBackground(Void... params) {
			try {
				httppost = new HttpPostNet(context);

				neturl = "http://service.example/interfaceflie/factory_appointment.ashx";

				Log.i("yjtc", "IntegerGetTask---doInBackground--usercode:" + usercode);
				paraments_names.add("usercode");
				paraments_values.add(usercode);
				paraments_names.add("page");
				paraments_values.add(page + "");
				paraments_names.add("status");
				paraments_values.add("0");
				paraments_names.add("type");
				paraments_values.add("");
				paraments_names.add("method");
				paraments_values.add("appointmentlist");
				// The raw response is kept in return_value. doInBackground returns null, so
				// onPostExecute parses the field and not its result argument.
				return_value = httppost.http_post(neturl, paraments_names, paraments_values);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			try {
				// Any failure here, including a request that produced nothing, ends the loop. Rows
				// already added stay in avblist; the catch block notifies the adapter and makes the
				// refresh-complete calls.
				JSONObject jsonobj = new JSONObject(return_value);
				JSONArray jsonarray = jsonobj.getJSONArray("appoilist");
				hasMoreData = jsonarray.length() > 0;

				for (int k = 0; k < jsonarray.length(); k++) {
					AppointmentValueBean avb = new AppointmentValueBean();
					JSONObject jsonobject = jsonarray.getJSONObject(k);

					avb.setId(jsonobject.getString("appoiid"));
					avb.setAppoicode(jsonobject.getString("appoicode"));
					avb.setCarnum(jsonobject.getString("carnum"));
					avb.setCarbrandname(jsonobject.getString("carbrandname"));
					avb.setCarbrandurl(jsonobject.getString("carbrandurl"));
					avb.setDatestr(jsonobject.getString("date"));
					avb.setExplain(jsonobject.getString("explain"));
					avb.setFacrotid(jsonobject.getString("facrotid"));
					avb.setFacrotname(jsonobject.getString("facrotname"));
					avb.setFactoryurl(jsonobject.getString("factoryimageurl"));
					avb.setLatitude(jsonobject.getString("latitude"));
					avb.setLongitude(jsonobject.getString("longitude"));
					avb.setType(jsonobject.getString("type"));
					avb.setFactorytele(jsonobject.getString("factorytele"));
					avb.setStatus(jsonobject.getString("status"));
					avb.setPayment_status(jsonobject.getString("payment_status"));
					avb.setTrade_no(jsonobject.getString("trade_no"));

					Log.i("yjtc", "IntegerGetTask---status:" + jsonobject.getString("status") + "--appoicode:" + jsonobject.getString("appoicode") + "--trade_no:" + jsonobject.getString("trade_no"));
					avblist.add(avb);
				}

				ava.notifyDataSetChanged();
				// Both completion calls are made because the task does not record whether a
				// pull-down or a pull-up started it.
				ll_appoilist_listall.onPullDownRefreshComplete();
				ll_appoilist_listall.onPullUpRefreshComplete();
				ll_appoilist_listall.setHasMoreData(hasMoreData);
				setLastUpdateTime();
			} catch (Exception e) {

				e.printStackTrace();

				Log.i("yjtc", "TransactionRecordsActivity--" + e.toString());
				ava.notifyDataSetChanged();
				ll_appoilist_listall.onPullDownRefreshComplete();
				ll_appoilist_listall.onPullUpRefreshComplete();
			}

			super.onPostExecute(result);
		}
	}

	public void gotoBack(View v) {
		finish();
	}

	public void csCHAXUN() {
		// Same reload as the payment return: a pull-down refresh from page 1.
		ll_appoilist_listall.doPullRefreshing(true, 300);
	}

	/** 刷新实点 **/
	public void refreshList(int ii) {
		// ii is a row position. That row's type is set to "5" and the list is redrawn. A bad index
		// throws, the exception is printed, and the list is left unchanged.
		if (ava != null && ll_appoilist_listall != null) {
			try {
				AppointmentValueBean avb = avblist.get(ii);
				avb.setType("5");
				avblist.set(ii, avb);
				ava.notifyDataSetChanged();

				ll_appoilist_listall.onPullDownRefreshComplete();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
