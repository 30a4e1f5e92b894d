/*
 * Shows a paged list of withdrawal records for the user code passed in the intent extras. onCreate
 * finds the pull-to-refresh list in screen() and then wires the adapter and refresh listeners in
 * loginc(), so screen() has to run first. A pull-down resets the page to 1 and clears the shared
 * list, while scrolling to the end moves to the next page. Either way a WithdrawalsListTask posts
 * the user code, page and method name in the background. It then parses the "prolist" array on the
 * main thread and appends rows to the list the adapter reads.
 */
package com.ralrinex.repaircar.activity;

import android.app.Activity;
import android.content.Context;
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
import com.ralrinex.repaircar.adapter.WithdrawalsAdapter;
import com.ralrinex.repaircar.bean.WithdrawalsBean;
import com.ralrinex.ui.PullToRefreshBase;
import com.ralrinex.ui.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WithdrawalsListActivity extends Activity {

	private int screenHeight;
	private int screenWidth;
	private String usercode;
	private PullToRefreshListView ll_withdrawals_listall;
	/**
	 * The adapter is built on this same list instance, so rows change only by adding to or
	 * clearing it and then calling notifyDataSetChanged; assigning a new list would leave the
	 * adapter showing the old one.
	 */
	private List<WithdrawalsBean> wlblist;
	private WithdrawalsAdapter withdrawalsAdapter;
	/**
	 * Formats the last-updated label as month-day followed by 24-hour hour and minute.
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	private Boolean mIsStart;
	private ListView mListView;
	private InitHandleClass initHelper = new InitHandleClass(); // 初始化页面辅助类
	/**
	 * One-based page number sent with each request: reset to 1 on pull-down and incremented before
	 * each load-more request.
	 */
	private int page = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The helper is called once before the layout is set and once after, and that order is
		// kept here.
		initHelper.before(this);

		setContentView(R.layout.activity_withdrawals_list);
		initHelper.after(this);
		// loginc() uses the list view found here, so if this lookup fails, loginc throws and its
		// catch only logs the error.
		screen();
		loginc();
	}
	/* 屏幕匹配 */
	public void screen() {
		try {
			WindowManager wm = this.getWindowManager(); // 得到屏幕的宽度和高度
			screenWidth = wm.getDefaultDisplay().getWidth();
			screenHeight = wm.getDefaultDisplay().getHeight();
			ll_withdrawals_listall = (PullToRefreshListView) findViewById(R.id.ll_withdrawals_listall); // 列表
		} catch (Exception e) {
			Log.i("repaircar", "WithdrawalsListActivity====screen===error:"
					+ e.toString());
		}
	}

	/* 数据处理 */
	public void loginc() {
		try {
			Bundle extras = getIntent().getExtras(); // 得到传过来的参数
			// A missing extra gives an empty code, but a missing extras bundle throws, and the
			// catch then skips all the list setup below.
			usercode = extras.getString("usercode", "");
			wlblist = new ArrayList<WithdrawalsBean>(); // 提款列表
			withdrawalsAdapter = new WithdrawalsAdapter(
					WithdrawalsListActivity.this, wlblist);
			// Loading more is not started by the pull-up gesture but by scrolling to the end of
			// the list.
			ll_withdrawals_listall.setPullLoadEnabled(false);
			ll_withdrawals_listall.setScrollLoadEnabled(true);
			mListView = ll_withdrawals_listall.getRefreshableView();
			mListView.setAdapter(withdrawalsAdapter);
			// The item click handler is empty, so tapping a row has no effect.
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() { // 列表点击事件
						public void onItemClick(AdapterView<?> arg0, View view,
								int arg2, long arg3) {
						}
					});
			// 下拉刷新、上拉加载更多事件
			ll_withdrawals_listall.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                	mIsStart = true;
                	page = 1;
                	// Clearing before the request makes page 1 replace older pages, and notifying
                	// right away empties the visible list while the request runs.
                	wlblist.clear();
                	withdrawalsAdapter.notifyDataSetChanged();
                	new WithdrawalsListTask(WithdrawalsListActivity.this).execute(); // 执行提款列表查询
                }
				public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
					mIsStart = false;
					// The page is advanced before the request, so after the first load (page 1)
					// the first scroll load asks for page 2.
					page++;
                	new WithdrawalsListTask(WithdrawalsListActivity.this).execute(); // 执行提款列表查询
				}
            });

			setLastUpdateTime();
			// Starts the first load in code through the same pull-down path, so the initial
			// request is page 1.
			ll_withdrawals_listall.doPullRefreshing(true, 300); // 自动获取数据
		} catch (Exception e) {
			Log.i("repaircar",
					"WithdrawalsListActivity====loginc===error:" + e.toString());
		}
	}
	/**
	 * A new task is created for each refresh because an AsyncTask instance can run only once.
	 */
	private class WithdrawalsListTask extends AsyncTask<Void, Void, String[]> { // 提款列表处理类
		private Context context;
		boolean hasMoreData = true; // 是否有更多数据
		private HttpPostNet httppost;
		/**
		 * Parallel lists: the name at each index pairs with the value at the same index.
		 */
		private List<String> paraments_names = new ArrayList<String>();
		private List<String> paraments_values = new ArrayList<String>();
		private String neturl;
		private String return_value;
		public WithdrawalsListTask(Context context) {
			this.context = context;
		}
		/**
		 * The response is kept in the return_value field rather than returned, so onPostExecute
		 * reads the field; on an exception it stays null.
		 */
		protected String[] doInBackground(Void... params) {
			try {
				httppost = new HttpPostNet(context);
				String neturl = "http://wms.service.example/interfaceflie/Discount_user.ashx";
				paraments_names.add("usercode");
				paraments_values.add(usercode);
				paraments_names.add("page");
				// Reads the activity's page at run time, so it sends whatever the refresh listener
				// last set.
				paraments_values.add(page + "");
				paraments_names.add("method");
				paraments_values.add("PresentList");
				return_value = httppost.http_post(neturl, paraments_names,
						paraments_values);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		/**
		 * Runs on the main thread, so it can update the shared list and the adapter; a null or
		 * malformed response throws into the catch, which only closes both refresh indicators.
		 */
		protected void onPostExecute(String[] result) {
			try {
				Log.i("repaircar", "WithdrawalsListTask--return_value:" + return_value);
				JSONObject jsonobjectl = new JSONObject(return_value);
				JSONArray jsonarray = jsonobjectl.getJSONArray("prolist");
				// An empty array marks the end: if page 3 returns [], hasMoreData becomes false
				// and the list stops offering further loads.
				hasMoreData = jsonarray.length() > 0;
				for (int k = 0; k < jsonarray.length(); k++) {
					WithdrawalsBean wlb = new WithdrawalsBean(); // 提款数据实体
					JSONObject jsonobject = jsonarray.getJSONObject(k);
					// getString throws if any of these seven keys is missing, which ends the loop
					// and skips the rest of this page.
					wlb.setProcode(jsonobject.getString("procode"));
					wlb.setDate(jsonobject.getString("date"));
					wlb.setPrice(jsonobject.getString("price"));
					wlb.setType(jsonobject.getString("type"));
					wlb.setAccount(jsonobject.getString("account"));
					wlb.setOrdertype(jsonobject.getString("ordertype"));
					wlb.setOrdercode(jsonobject.getString("ordercode"));
					// isTransfer is optional, so it is set only when its name occurs in the
					// object's text; otherwise the bean keeps its default.
					if (jsonobject.toString().indexOf("isTransfer") != -1) {
						wlb.setIsTransfer(jsonobject.getString("isTransfer"));
					}
					wlblist.add(wlb);
				}

				withdrawalsAdapter.notifyDataSetChanged(); // 更新提款列表数据
				// Both indicators are closed because one task class serves both pull-down and
				// load-more.
				ll_withdrawals_listall.onPullDownRefreshComplete();
				ll_withdrawals_listall.onPullUpRefreshComplete();
				ll_withdrawals_listall.setHasMoreData(hasMoreData);
				setLastUpdateTime();
			} catch (Exception e) {
				e.printStackTrace();
				Log.i("repaircar", "WithdrawalsListTask--" + e.toString());
				ll_withdrawals_listall.onPullDownRefreshComplete();
				ll_withdrawals_listall.onPullUpRefreshComplete();
			}
			super.onPostExecute(result);
		}
	}
	/**
	 * Returns an empty string for a time of 0, otherwise the formatted time.
	 */
	private String formatDateTime(long time) {
		if (0 == time) {
			return "";
		}
		return mDateFormat.format(new Date(time));
	}
	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		ll_withdrawals_listall.setLastUpdatedLabel(text);
	}
	/**
	 * Closes this screen; it takes a View so it matches the form of a click handler.
	 */
	public void gotoBack(View v) {// 返回
		finish();
	}

	/**
	 * Returns true without adding any items, so the menu stays empty.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

}
