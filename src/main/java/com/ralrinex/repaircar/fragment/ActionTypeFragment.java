/*
 * Shows a pull-to-refresh list of activity types, each holding an id, title and image address,
 * fetched page by page from a category endpoint with a fixed type parameter. The list sits under a
 * three-part header whose side areas are each a seventh of the screen width. onCreateView sizes
 * the header and list, makes the right header area open ActionCarActivity, binds an
 * ActivityTypeAdapter to discountlist and starts an automatic pull-down refresh. Each refresh
 * starts an ActypeDataTask, which posts the current page in the background and then, on the UI
 * thread, appends the entries of the response's "activitytype" array. The pull-up listener
 * advances page before each request; the task does not.
 */
package com.ralrinex.repaircar.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.sharesdk.classic.HttpPostNet;

import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.activity.ActionCarActivity;
import com.ralrinex.repaircar.adapter.ActivityTypeAdapter;
import com.ralrinex.repaircar.bean.CActivityType;
import com.ralrinex.ui.PullToRefreshBase;
import com.ralrinex.ui.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 活动页面
 * 
 */
public class ActionTypeFragment extends Fragment {

	public static String Key = "ActionTypeFragment";

	private View view;
	private Activity activity;

	private PullToRefreshListView ptrv_f9_hdxx;
	private ListView mListView;
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	private ActivityTypeAdapter da;
	private List<CActivityType> discountlist;

	private boolean mIsStart = true;
	private LinearLayout ll_fragment_rescue_left,ll_fragment_rescue_center,ll_fragment_rescue_right;
	private int screenWidth,screenHeight;

	/**
	 * One-based page number, sent unchanged. A pull-down resets it to 1, and each pull-up adds 1
	 * before its request, whatever the previous result was.
	 */
	private int page = 1;

	/**
	 * Always returns true.
	 */
	public Boolean initFragment() {
		Boolean gos = true;

		return gos;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.fragment_blank9, container, false);

		try {

			activity = getActivity();
			WindowManager wm = activity.getWindowManager();
			 screenWidth = wm.getDefaultDisplay().getWidth();
			 screenHeight = wm.getDefaultDisplay().getHeight();
			 
			 ll_fragment_rescue_left = (LinearLayout)view.findViewById(R.id.ll_fragment_rescue_left);
			 // Splits the header width by integer division. On a 1080-pixel-wide screen each side
			 // gets 1080/7 = 154 and the centre gets 1080 - 2160/7 = 1080 - 308 = 772, so the
			 // three parts add up to 1080 and the rounding lands in the centre.
			 ll_fragment_rescue_left.getLayoutParams().width = screenWidth/7;
			 ll_fragment_rescue_center = (LinearLayout)view.findViewById(R.id.ll_fragment_rescue_center);
			 ll_fragment_rescue_center.getLayoutParams().width = screenWidth-screenWidth*2/7;

			 ll_fragment_rescue_right = (LinearLayout)view.findViewById(R.id.ll_fragment_rescue_right);
			 ll_fragment_rescue_right.getLayoutParams().width = screenWidth/7;
			ll_fragment_rescue_right.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {

					Intent intent = new Intent();
					Bundle bundle = new Bundle();
						bundle.putString("loadUrl", "");
					intent.putExtras(bundle);
					intent.setClass(activity, ActionCarActivity.class);
					activity.startActivity(intent);
				
				}});

			ptrv_f9_hdxx = (PullToRefreshListView) view
					.findViewById(R.id.ptrv_f9_hdxx);
			// Evaluated left to right as (screenHeight/13)*2. For a 1300-pixel screen the list
			// gets 1300 - 100*2 = 1100.
			ptrv_f9_hdxx.getLayoutParams().height = screenHeight-screenHeight/13*2;
			// 设置上拉加载
			ptrv_f9_hdxx.setPullLoadEnabled(true);
			ptrv_f9_hdxx.setScrollLoadEnabled(false);

			discountlist = new ArrayList<CActivityType>();

			mListView = ptrv_f9_hdxx.getRefreshableView();
			// The adapter receives the same list object that the listeners empty and the task
			// fills, along with the screen width.
			da = new ActivityTypeAdapter(this.getActivity(),discountlist,screenWidth);

			mListView.setAdapter(da);

			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View view,
						int position, long id) {

				}

			});

			ptrv_f9_hdxx
					.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {// 自动刷新下载数据；
						@Override
						public void onPullDownToRefresh(
								PullToRefreshBase<ListView> refreshView) {

							// A pull-down restarts at page 1. The list is emptied in place, so it
							// stays bound to the adapter, and loading is switched back on.
							page = 1;
							discountlist.removeAll(discountlist);
							mIsStart = true;

							new ActypeDataTask(view.getContext()).execute();

						}

						@Override
						public void onPullUpToRefresh(
								PullToRefreshBase<ListView> refreshView) {

							// page is raised before the request is made. A failed or empty page is
							// therefore not requested again; the next pull-up asks for the one
							// after it.
							page += 1;
							// mIsStart stays true through this load, so its completion keeps
							// loading enabled unless the response is empty.
							mIsStart = true;

							new ActypeDataTask(view.getContext()).execute();
						}

					});

			setLastUpdateTime();

			ptrv_f9_hdxx.doPullRefreshing(true, 400);// 进入页面时自动更新；

		} catch (Exception e) {

			e.printStackTrace();

		}

		return view;
	}



	/**
	 * 显示当前更新时间
	 */
	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		ptrv_f9_hdxx.setLastUpdatedLabel(text);
	}

	private String formatDateTime(long time) {
		if (0 == time) {
			return "";
		}

		return mDateFormat.format(new Date(time));
	}

	/**
	 * An AsyncTask runs only once, so a fresh instance is created for every refresh.
	 * doInBackground returns null, and the response reaches onPostExecute through return_value.
	 */
	private class ActypeDataTask extends AsyncTask<Void, Void, String[]> {

		private HttpPostNet httppost;
		private List<String> paraments_names = new ArrayList<String>();
		private List<String> paraments_values = new ArrayList<String>();
		private String return_value;
		private String neturl;
		private CActivityType discount;
		private Context context;

		public ActypeDataTask(Context context) {
			this.context = context;
		}

		protected String[] doInBackground(Void... params) {

			try {

				httppost = new HttpPostNet(context);

				neturl = "http://api.example/interfaceflie/wx_shop_category_interface.ashx";

				paraments_names.add("page");
				// Sends page as it stands when this runs: 1 after a pull-down and 2 after the
				// first pull-up.
				paraments_values.add(page + "");

				paraments_names.add("type");
				paraments_values.add("5");

				paraments_names.add("method");
				paraments_values.add("wx_shop_category_select");

				Log.i("yjtc", "NewDiscountDataTask====neturl:" + neturl);

				return_value = httppost.http_post(neturl, paraments_names,
						paraments_values);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		protected void onPostExecute(String[] result) {

			try {

				// A null or empty response counts as no more data. A non-object body, or one
				// without "activitytype", throws and leaves mIsStart as the listener set it, which
				// is true.
				if (return_value != null && !"".equals(return_value)) {

					/**
					 * 解析数据
					 * 
					 */
					JSONObject s= new JSONObject(return_value);

					JSONArray jsonarray = s.getJSONArray("activitytype");

					for (int k = 0; k < jsonarray.length(); k++) {
						String ho_value = jsonarray.getString(k);

						if (ho_value != null && !"".equals(ho_value)) {

							JSONObject jsono = new JSONObject(ho_value);

							discount = new CActivityType();

							// Values are stored untrimmed, and "acturl" is kept exactly as
							// returned, with no host prefix.
							discount.setId(jsono.getString("actid"));

							discount.setTitle(jsono.getString("acttitle"));

							String imageurl = jsono.getString("acturl");

							discount.setUrl(imageurl);

							discountlist.add(discount);

						}

					}
					// An empty array turns further loading off; page stays where the listener put
					// it.
					mIsStart = jsonarray.length() > 0;

				} else {
					mIsStart = false;
				}

			} catch (Exception e) {
				e.printStackTrace();

				Log.i("yjtc", "==Blank3Fragment====error:" + e.toString());
			} finally {

				// Always runs: it redraws the list, stops both indicators whichever gesture
				// started the task, and applies mIsStart.
				da.notifyDataSetChanged();

				ptrv_f9_hdxx.onPullDownRefreshComplete();
				ptrv_f9_hdxx.onPullUpRefreshComplete();
				ptrv_f9_hdxx.setHasMoreData(mIsStart);// 可加载时才执行此功能

				setLastUpdateTime();
			}

		}

	}

}
