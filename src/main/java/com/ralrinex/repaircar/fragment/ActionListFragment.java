/*
 * Shows a pull-to-refresh list of discount offers, fetched page by page from a remote endpoint and
 * filtered by a type taken from the hosting activity's intent extras. onCreateView builds the
 * list, binds a DiscountAdapter to discountlist and starts an automatic pull-down refresh. Each
 * refresh or pull-up starts a DiscountDataTask, which posts the current page in the background and
 * then, on the UI thread, parses the JSON array into Discount items appended to discountlist. The
 * listener and the task share page and mIsStart: a pull-down resets both, a non-empty response
 * advances page, and an empty one turns further loading off.
 */
package com.ralrinex.repaircar.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.sharesdk.classic.DateStr;
import cn.sharesdk.classic.HttpPostNet;

import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.adapter.DiscountAdapter;
import com.ralrinex.repaircar.bean.Discount;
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
public class ActionListFragment extends Fragment {

	public static String Key = "ActionListFragment";

	private View view;
	private Activity activity;

	private PullToRefreshListView ptrv_list_hdxx;
	private ListView mListView;
	/**
	 * Formats the last-updated label as month-day followed by 24-hour time.
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	private DiscountAdapter da;
	private List<Discount> discountlist;

	/**
	 * Tells whether more pages can be loaded. It is passed to setHasMoreData after each task
	 * finishes and set to false when a response is empty.
	 */
	private boolean mIsStart = true;

	/**
	 * One-based page counter. The request sends page - 1, so the first request after a pull-down
	 * sends 0. Each non-empty response adds one.
	 */
	private int page = 1;
	/**
	 * Filled by loginc from the "tactype" extra and sent as the typeid parameter. It stays null
	 * when the extra is absent, or when the extras themselves are missing and the exception in
	 * loginc is caught.
	 */
	public String tactype;
	private DateStr datestr = new DateStr();

	/**
	 * Always returns true.
	 */
	public Boolean initFragment() {
		Boolean gos = true;
		return gos;
	}

	private int screenWidth,screenHeight;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
		view= inflater.inflate(R.layout.fragment_actionlist, container, false);

		try {
			Log.i("onFling", "==ActionListFragment====");

			activity = getActivity();
			WindowManager wm = activity.getWindowManager();
			 screenWidth = wm.getDefaultDisplay().getWidth();
			 screenHeight = wm.getDefaultDisplay().getHeight();

	        ptrv_list_hdxx = (PullToRefreshListView) view.findViewById(R.id.ptrv_list_hdxx);
	        // Gives the list the screen height minus a thirteenth of it, using integer division.
	        // For a 1300-pixel screen that is 1300 - 100 = 1200.
	        ptrv_list_hdxx.getLayoutParams().height = screenHeight-screenHeight/13;
	        // 设置上拉加载
	        ptrv_list_hdxx.setPullLoadEnabled(true);
	        ptrv_list_hdxx.setScrollLoadEnabled(true);

			discountlist = new ArrayList<Discount>();

			mListView = ptrv_list_hdxx.getRefreshableView();
			da = new DiscountAdapter(this.getActivity(), activity, discountlist);

			// Must run before any DiscountDataTask starts so that tactype is set when the first
			// request is built. The automatic refresh below is the first such start.
			loginc();

			mListView.setAdapter(da);

			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View view,
						int position, long id) {

				}

			});

	        ptrv_list_hdxx.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {//自动刷新下载数据；
	            @Override
	            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

					// A pull-down starts again from page 1. The list is emptied in place rather
					// than replaced, so discountlist stays the object handed to the adapter, and
					// loading is switched back on.
					page = 1;
					discountlist.removeAll(discountlist);
					mIsStart = true;

					new DiscountDataTask(view.getContext()).execute();

	            }
	            
				@Override
				public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

					// A pull-up reuses the current page, which the last non-empty response already
					// advanced. mIsStart is not reset here, so once a response comes back empty it
					// stays false until the next pull-down.
					new DiscountDataTask(view.getContext()).execute();
				}

	        });
	        
	        // Shows the current time as the label before the first load has finished.
	        setLastUpdateTime();
	        
	        ptrv_list_hdxx.doPullRefreshing(true, 400);//进入页面时自动更新；

		} catch (Exception e) {

			e.printStackTrace();

		}

        return view;
    }

	/**
	 * Reads the "tactype" extra from the hosting activity's intent. If getExtras returns null, the
	 * resulting exception is caught and printed and tactype keeps its previous value.
	 */
	private void loginc() {
		try {
			Bundle b = activity.getIntent().getExtras();
			tactype = b.getString("tactype");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示当前更新时间
	 */
	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		ptrv_list_hdxx.setLastUpdatedLabel(text);
	}

	/**
	 * Returns an empty string for time 0 and the formatted time otherwise. setLastUpdateTime
	 * always passes the current clock, so it never takes the zero branch.
	 */
	private String formatDateTime(long time) {
		if (0 == time) {
			return "";
		}

		return mDateFormat.format(new Date(time));
	}


	/**
	 * An AsyncTask runs only once, so a fresh instance with its own parameter lists is created for
	 * every refresh. doInBackground always returns null; the response reaches onPostExecute
	 * through the return_value field instead.
	 */
	private class DiscountDataTask extends AsyncTask<Void, Void, String[]> {

		private HttpPostNet httppost;
		private List<String> paraments_names = new ArrayList<String>();
		private List<String> paraments_values = new ArrayList<String>();
		private String return_value;
		private String neturl;
		private Discount discount;
		private Context context;

		public DiscountDataTask(Context context) {
			this.context = context;
		}

		/**
		 * Runs off the UI thread and reads page and tactype as the listener left them just before
		 * execute. Any exception here leaves return_value null.
		 */
		protected String[] doInBackground(Void... params) {

			try {

				httppost = new HttpPostNet(context);

				neturl = "http://api.example/interfaceflie/Discount_user.ashx";

				paraments_names.add("page");
				// Sends a zero-based index: page 1 goes out as "0" and page 2 as "1".
				paraments_values.add((page - 1) + "");

				paraments_names.add("typeid");
				paraments_values.add(tactype);

				paraments_names.add("method");
				paraments_values.add("DiscountList");

				Log.i("yjtc", "==ActionListFragment====tactype:" + tactype);

				return_value = httppost.http_post(neturl, paraments_names,
						paraments_values);

				Log.i("yjtc", "==ActionListFragment====return_value:"
						+ return_value);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * Runs on the UI thread, so appending to discountlist and redrawing the list are done here
		 * and not in doInBackground.
		 */
		protected void onPostExecute(String[] result) {

			try {

				// A null, empty or "[]" response all count as no more data.
				if (return_value != null && !"".equals(return_value)
						&& !"[]".equals(return_value)) {

					JSONArray jsonarray = new JSONArray(return_value);

					for (int k = 0; k < jsonarray.length(); k++) {
						String ho_value = jsonarray.getString(k);

						// Each array element is read back as a string and parsed as its own
						// object; blank elements are skipped.
						if (ho_value != null && !"".equals(ho_value)) {

							JSONObject jsonobj = new JSONObject(ho_value);

							discount = new Discount();

							discount.setId(jsonobj.getString("id").trim());

							discount.setDiscount_name(jsonobj.getString("name")
									.trim());

							// "limitednumber", "endtime" and "strartime" must be integer strings,
							// and the two prices must be float strings. A missing key or
							// unparsable number throws, which ends the loop, keeps the items
							// already added from this page and skips the page increment.
							int maxcount = Integer.parseInt(jsonobj
									.getString("limitednumber").trim());

							discount.setDiscount_count(maxcount);

							discount.setDiscount_date(Integer
									.parseInt(jsonobj.getString("endtime")
											.trim()));
							discount.setJldate(Integer.parseInt(jsonobj
									.getString("strartime").trim()));

							discount.setDiscount_image(jsonobj.getString(
									"imageurl").trim());

							discount.setThumbnail_image(jsonobj.getString(
									"nailsurl").trim());

							int integral = Integer.parseInt(jsonobj.getString(
									"integral").trim());

							discount.setDiscount_Integral(integral);

							float discount_price = Float.parseFloat(jsonobj
									.getString("salePrice").trim());

							discount.setDiscount_price(discount_price);

							float original_price = Float.parseFloat(jsonobj
									.getString("marketPrice").trim());

							discount.setOriginal_price(original_price);

							discount.setExplain(jsonobj.getString(
									"description")
									.trim());

							discount.setDiscount_detailed(jsonobj.getString(
									"deurl").trim());

							discountlist.add(discount);

						}

					}
					
					// Advances only after a non-empty response has been parsed without error, so a
					// failed page is requested again on the next pull-up.
					page += 1;
					
				} else {
					mIsStart = false;
				}

			} catch (Exception e) {
				e.printStackTrace();

				Log.i("yjtc", "==Blank3Fragment====error:" + e.toString());
			} finally {

				// Runs whether parsing succeeded or failed, so the list redraws with whatever was
				// appended. Both refresh indicators are stopped because the task does not record
				// which gesture started it.
				da.notifyDataSetChanged();
				
		        ptrv_list_hdxx.onPullDownRefreshComplete();
		        ptrv_list_hdxx.onPullUpRefreshComplete();
		        ptrv_list_hdxx.setHasMoreData(mIsStart);//可加载时才执行此功能
	                          
		        setLastUpdateTime();
			}

		}

	}

}
