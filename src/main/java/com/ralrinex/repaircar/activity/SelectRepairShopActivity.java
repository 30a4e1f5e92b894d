/*
 * Lists nearby repair shops fetched from a remote endpoint and lets the user re-sort, search and
 * page through them. onCreate first looks up the views. Then loginc reads the caller's location,
 * wires the tabs, the search button and the pull-to-refresh list, and triggers the first load.
 * Each load runs a fresh SelectFactoryDommShopAsy that posts the current page, sort flag px,
 * search text and coordinates. Its response is parsed on the UI thread and appended to islist, the
 * list the FactoryAdapter displays. A reset clears islist and sets page to 1 before starting a
 * task; paging increments page and appends.
 */
package com.ralrinex.repaircar.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.classic.HttpPostNet;
import cn.sharesdk.classic.InitHandleClass;

import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.adapter.FactoryAdapter;
import com.ralrinex.repaircar.asynctask.YanAsy;
import com.ralrinex.repaircar.bean.FactoryBean;
import com.ralrinex.ui.PullToRefreshBase;
import com.ralrinex.ui.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectRepairShopActivity extends Activity {

	private InitHandleClass ihc = new InitHandleClass();

	/**
	 * Request code that routes the search screen's result back into onActivityResult.
	 */
	private static int QUERYCODE = 0x36;

	private ImageButton ib_selectrepairshop_return;

	private LinearLayout ll_selectrepairshop_zhpx;
	private LinearLayout ll_selectrepairshop_jlzj;
	private LinearLayout ll_selectrepairshop_ss;

	private TextView tv_selectrepairshop_zhpx;
	private TextView tv_selectrepairshop_jlzj;

	private PullToRefreshListView ptrv_selectrepairshop_hdxx;

	private String companyName = ""; // 搜索内容；
	private double latitude; // 纬度
	private double longitude; // 经度

	/**
	 * Shared by the adapter and every fetch task: tasks append to it and reloads clear it, and
	 * each change is followed by notifyDataSetChanged so the list redraws.
	 */
	private List<FactoryBean> islist;// 总附近工厂数据集；

	private FactoryAdapter fa;

	private boolean mIsStart = true;

	private int text_colo_hui;
	private int text_color_lan;
	private int kuang_color_hui;
	private int kuang_color_lan;

	/**
	 * anm records which sort tab is highlighted (0 for zhpx, 1 for jlzj), px is the sort value
	 * sent as the "px" parameter, and page is the 1-based page number sent with each request.
	 */
	private int anm = 0;
	private int px = 0;
	private int page = 1;

	private int type = 0;
	private ListView mListView;

	private int screenHeight;
	private int screenWidth;

	private int isFGS = 0; // 是否是补给站；
	
	/**
	 * Result code that tuichu hands back to the caller together with the chosen shop.
	 */
	public static int RETURN_SX_INTEGER = 301;
	
	public String factoryid_xz;
	public String factoryname_xz;

	/**
	 * Format for the pull-to-refresh last-updated label: month-day, then hours and minutes.
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ihc.before(this);
		setContentView(R.layout.activity_select_repair_shop);
		ihc.after(this);
		// screen must run before loginc, because loginc attaches listeners to the views screen
		// looks up and passes screenWidth to the adapter.
		screen();
		loginc();
	}

	/**
	 * Caches the display size and looks up views and style resources; kuang_color_* hold drawable
	 * resource ids rather than colors, which is why they are applied with setBackgroundResource.
	 */
	public void screen() {
		try {
			WindowManager wm = getWindowManager();
			screenWidth = wm.getDefaultDisplay().getWidth();
			screenHeight = wm.getDefaultDisplay().getHeight();

			ib_selectrepairshop_return = (ImageButton) findViewById(R.id.ib_selectrepairshop_return);
			ll_selectrepairshop_zhpx = (LinearLayout) findViewById(R.id.ll_selectrepairshop_zhpx);
			ll_selectrepairshop_jlzj = (LinearLayout) findViewById(R.id.ll_selectrepairshop_jlzj);
			ll_selectrepairshop_ss = (LinearLayout) findViewById(R.id.ll_selectrepairshop_ss);

			tv_selectrepairshop_zhpx = (TextView) findViewById(R.id.tv_selectrepairshop_zhpx);
			tv_selectrepairshop_jlzj = (TextView) findViewById(R.id.tv_selectrepairshop_jlzj);

			ptrv_selectrepairshop_hdxx = (PullToRefreshListView) findViewById(R.id.ptrv_selectrepairshop_hdxx);

			text_colo_hui = getResources().getColor(R.color.hei_text2);
			text_color_lan = getResources().getColor(R.color.blue);
			kuang_color_hui = R.drawable.adapte_top_bottom_hui_2;
			kuang_color_lan = R.drawable.adapte_bottom_lan;

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void loginc() {
		try {
			// Expects an "sr_value" extra holding a JSON object whose "fgs", "latitude" and
			// "longitude" values are strings; if the extra is absent or a value fails to parse,
			// the catch below skips all remaining setup, including listeners and the adapter.
			Bundle extras = getIntent().getExtras();
			String sr_value = extras.getString("sr_value");

			JSONObject sr_json = new JSONObject(sr_value);
			isFGS = Integer.parseInt(sr_json.getString("fgs"));// 是否是补给站；
			latitude = Double.parseDouble(sr_json.getString("latitude"));
			longitude = Double.parseDouble(sr_json.getString("longitude"));

			// type defaults to 0 when the caller supplies none and is sent unchanged with every
			// request.
			type = extras.getInt("type", 0);

			Log.i("AppLog", "SelectRepairShopActivity---------isFGS:" + isFGS);

			ll_selectrepairshop_zhpx
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// px is set on every tap, but a reload happens only when switching
							// tabs: tapping zhpx while anm is 1 highlights it and reloads page 1
							// with px 0, while tapping it again with anm at 0 changes nothing
							// else.
							px = 0;
							if (anm == 1) {
								ll_selectrepairshop_zhpx
										.setBackgroundResource(kuang_color_lan);
								ll_selectrepairshop_jlzj
										.setBackgroundResource(kuang_color_hui);
								tv_selectrepairshop_zhpx
										.setTextColor(text_color_lan);
								tv_selectrepairshop_jlzj
										.setTextColor(text_colo_hui);
								anm = 0;
								islist.clear();
								fa.notifyDataSetChanged();
								page = 1;
								new SelectFactoryDommShopAsy(
										SelectRepairShopActivity.this)
										.execute();
							}
						}
					});
			ll_selectrepairshop_jlzj
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Mirror of the tab above: sets px to 1 and reloads from page 1 only
							// if zhpx was the active tab.
							px = 1;
							if (anm == 0) {
								ll_selectrepairshop_zhpx
										.setBackgroundResource(kuang_color_hui);
								ll_selectrepairshop_jlzj
										.setBackgroundResource(kuang_color_lan);
								tv_selectrepairshop_zhpx
										.setTextColor(text_colo_hui);
								tv_selectrepairshop_jlzj
										.setTextColor(text_color_lan);
								anm = 1;
								islist.clear();
								fa.notifyDataSetChanged();
								page = 1;
								new SelectFactoryDommShopAsy(
										SelectRepairShopActivity.this)
										.execute();
							}
						}
					});

			ll_selectrepairshop_ss
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Opens the search screen with an empty "qrcodetext"; the entered
							// company name comes back through onActivityResult under QUERYCODE.
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							bundle.putString("qrcodetext", "");
							intent.putExtras(bundle);
							intent.setClass(SelectRepairShopActivity.this,
									QueryActivity.class);
							startActivityForResult(intent, QUERYCODE);
						}
					});

			ib_selectrepairshop_return
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							finish();
						}
					});

			// The adapter receives the activity itself, the caller's coordinates, isFGS and the
			// screen width, so all of these must already be set at this point.
			islist = new ArrayList<FactoryBean>();
			fa = new FactoryAdapter(this, latitude, longitude, islist, isFGS,
					this, screenWidth);

			ptrv_selectrepairshop_hdxx.setPullLoadEnabled(false);
			ptrv_selectrepairshop_hdxx.setScrollLoadEnabled(true);

			mListView = ptrv_selectrepairshop_hdxx.getRefreshableView();
			mListView.setAdapter(fa);

			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
				}
			});

			ptrv_selectrepairshop_hdxx
					.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

						@Override
						public void onPullDownToRefresh(
								PullToRefreshBase<ListView> refreshView) {
							// Pull-down restarts from page 1 with an empty list, keeping the
							// current search text and sort order.
							mIsStart = true;
							page = 1;
							islist.clear();
							fa.notifyDataSetChanged();
							new SelectFactoryDommShopAsy(
									SelectRepairShopActivity.this).execute();
						}

						@Override
						public void onPullUpToRefresh(
								PullToRefreshBase<ListView> refreshView) {
							// Loads the next page and appends its rows to islist instead of
							// replacing them; for example, after pages 1 and 2 have loaded, the
							// next call sends page 3.
							mIsStart = false;
							page++;
							new SelectFactoryDommShopAsy(
									SelectRepairShopActivity.this).execute();
						}
					});

			setLastUpdateTime();

			// 加载数据
			// 主动下拉刷新
			ptrv_selectrepairshop_hdxx.doPullRefreshing(true, 400);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result for QUERYCODE that carries data, whatever its resultCode, replaces
		// companyName and reloads from page 1; a null data intent leaves the search and the list
		// untouched.
		if (requestCode == QUERYCODE) {
			if (data != null) {
				companyName = data.getStringExtra("companyName");
				Log.i("AppLog",
						"SelectRepairShopActivity==SelectFactoryDommShopAsy-------companyName:"
								+ companyName);
				mIsStart = true;
				page = 1;
				islist.clear();
				fa.notifyDataSetChanged();
				new SelectFactoryDommShopAsy(SelectRepairShopActivity.this)
						.execute();
			}

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 退出并传参数
	public void tuichu() {

		// Hands back the selected shop's id and name under RETURN_SX_INTEGER; either one is null
		// if it was never assigned, since both fields start unset.
		Intent resultIntent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("factoryid_xz", factoryid_xz);
		bundle.putString("factoryname_xz", factoryname_xz);
		resultIntent.putExtras(bundle);
		setResult(RETURN_SX_INTEGER, resultIntent);

		finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding any items to the menu.
		return true;
	}

	/**
	 * 获取附近工厂数据；
	 */
	private class SelectFactoryDommShopAsy extends YanAsy {

		/**
		 * Each task owns its own parameter lists, so a new instance is created for every request.
		 */
		private HttpPostNet httppost;
		private String return_value;
		/**
		 * Only a parsed response can set this to false; a missing or empty response leaves it
		 * true.
		 */
		boolean hasMoreData = true; // 是否后面有数据；
		private List<String> paraments_names = new ArrayList<String>();
		private List<String> paraments_values = new ArrayList<String>();

		private Context context;

		public SelectFactoryDommShopAsy(Context context) {
			this.context = context;
			super.setContext(context);
		}

		@Override
		protected String[] doInBackground(Void... params) {
			try {
				// The outer fields (page, px, companyName, type and the coordinates) are read here
				// on the background thread when the task runs, not when it was created.
				super.doInBackground(params);

				httppost = new HttpPostNet(context);

				String neturl = "http://api.example/interfaceflie/repairinformation_interface.ashx";

				// Names and values are parallel lists: each add to one is paired with an add to
				// the other so that their indexes line up.
				paraments_names.add("method");
				paraments_values.add("21");
				paraments_names.add("companyName");
				paraments_values.add(companyName);
				paraments_names.add("type");
				paraments_values.add(type + "");
				paraments_names.add("latitude");
				paraments_values.add(latitude + "");
				paraments_names.add("longitude");
				paraments_values.add(longitude + "");
				paraments_names.add("page");
				paraments_values.add(page + "");

				Log.i("AppLog", "==SelectFactoryDommShopAsy====companyName:"
						+ companyName + "==latitude:" + latitude
						+ "==longitude:" + longitude);

				paraments_names.add("px");
				paraments_values.add(px + "");
				// The response is kept in return_value rather than returned: doInBackground always
				// returns null, and onPostExecute reads the field.
				return_value = httppost.http_post(neturl, paraments_names,
						paraments_values);

			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;

		}

		@Override
		protected void onPostExecute(String[] result) {
			Log.i("AppLog",
					"SelectRepairShopActivity==SelectFactoryDommShopAsy====return_value:"
							+ return_value);

			try {
				// Expects a JSON object with a "list" array; a null or empty response adds nothing
				// but still clears the refresh indicators below.
				if (return_value != null && !"".equals(return_value)) {

					JSONObject jsonobject = new JSONObject(return_value);
					JSONArray jsonlist = jsonobject.getJSONArray("list");
					// An empty page marks the end of the data: for example, if page 4 returns
					// "list": [], hasMoreData becomes false and is passed to setHasMoreData.
					hasMoreData = jsonlist.length() > 0;

					if (jsonlist != null) {// 有数据

						for (int k = 0; k < jsonlist.length(); k++) {
							JSONObject jsonobj = jsonlist.getJSONObject(k);
							jsonobj.getString("factoryclass");

							FactoryBean fb = new FactoryBean();

							fb.setId(jsonobj.getString("id"));
							fb.setName(jsonobj.getString("factoryname"));
							fb.setAreaCode(jsonobj.getString("AreaCode"));
							fb.setAddress(jsonobj.getString("address"));
							fb.setTel(jsonobj.getString("telephone"));
							fb.setPerson(jsonobj.getString("person"));
							// Coordinates arrive as strings and are parsed here; a malformed value
							// throws into the catch, and items of this page added before it remain
							// in islist.
							fb.setLatitude(Double.parseDouble(jsonobj
									.getString("latitude")));
							fb.setLongitude(Double.parseDouble(jsonobj
									.getString("longitude")));
							fb.setWeburl(jsonobj.getString("factoryurl"));
							fb.setImageurl(jsonobj.getString("factoryimage"));

							// A factorytype of "0" is not copied, so the bean keeps its own
							// default for that field.
							if (!"0".equals(jsonobj.getString("factorytype"))) {
								fb.setFactorytype(jsonobj
										.getString("factorytype"));
							}

							fb.setScore(jsonobj.getString("sumscore"));

							fb.setIsFK(jsonobj.getString("ishy"));

							fb.setEvaluateInteger(jsonobj
									.getString("evaluation"));
							fb.setCount(jsonobj.getString("count"));

							islist.add(fb);

						}
					}

				}

				// Both completion calls run whichever gesture started the load, so whichever
				// indicator is active gets cleared.
				fa.notifyDataSetChanged();

				ptrv_selectrepairshop_hdxx.onPullDownRefreshComplete();
				ptrv_selectrepairshop_hdxx.onPullUpRefreshComplete();
				ptrv_selectrepairshop_hdxx.setHasMoreData(hasMoreData);

				setLastUpdateTime();

			} catch (Exception e) {
				e.printStackTrace();

				// On a parse error the rows added so far stay in islist and the indicators are
				// cleared, but setHasMoreData and the last-updated label are left unchanged.
				Log.i("AppLog", "SelectRepairShopActivity--error:" + e.toString());
				fa.notifyDataSetChanged();
				ptrv_selectrepairshop_hdxx.onPullDownRefreshComplete();
				ptrv_selectrepairshop_hdxx.onPullUpRefreshComplete();
			} finally {
				// Runs the base class's post-execute step whether or not parsing succeeded.
				super.onPostExecute(result);
			}
		}

	}

	private void setLastUpdateTime() {
		// Stamps the label with the current time; it is called once during setup and after each
		// successful parse.
		String text = formatDateTime(System.currentTimeMillis());
		ptrv_selectrepairshop_hdxx.setLastUpdatedLabel(text);
	}

	private String formatDateTime(long time) {
		// A time of 0 yields an empty label instead of the formatted epoch.
		if (0 == time) {
			return "";
		}

		return mDateFormat.format(new Date(time));
	}

}
