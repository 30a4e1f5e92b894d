/*
 * Shows a pull-to-refresh list of activity entries, fetched page by page from a category endpoint
 * with a fixed type parameter; each entry is stored as a Discount with a full image address.
 * onCreateView binds the list and adapter to discountlist, makes the right header area open
 * ActionCarActivity and starts an automatic pull-down refresh. Each refresh starts a
 * NewDiscountDataTask, which posts the current page in the background and then, on the UI thread,
 * appends the entries of the response's "activitytype" array. The listener and the task share page
 * and mIsStart: a pull-down resets both, a parsed response advances page, and an empty array turns
 * loading off.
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

import cn.sharesdk.classic.DateStr;
import cn.sharesdk.classic.HttpPostNet;

import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.activity.ActionCarActivity;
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
 * 新版活动页面
 * 
 */
public class ActionNewListFragment extends Fragment {

	public static String Key = "ActionNewListFragment";

	private View view;
	private Activity activity;

	private PullToRefreshListView ptrv_newlist_hdxx;
	private ListView mListView;
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	private DiscountAdapter da;
	private List<Discount> discountlist;

	private LinearLayout ll_actionnewlist_left,ll_actionnewlist_right;
	
	private boolean mIsStart = true;

	/**
	 * One-based page number, sent unchanged, so the first request after a pull-down sends 1.
	 */
	private int page = 1;

	private DateStr datestr = new DateStr();

	private int screenWidth,screenHeight;

	

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
		view= inflater.inflate(R.layout.fragment_actionnewlist, container, false);

		try {
			Log.i("yjtc", "==ActionNewListFragment====");

			activity = getActivity();
			WindowManager wm = activity.getWindowManager();
			 screenWidth = wm.getDefaultDisplay().getWidth();
			 screenHeight = wm.getDefaultDisplay().getHeight();

			 ll_actionnewlist_left = (LinearLayout) view.findViewById(R.id.ll_actionnewlist_left);
			 
			 ll_actionnewlist_right = (LinearLayout) view.findViewById(R.id.ll_actionnewlist_right);
			 
			 
	        ptrv_newlist_hdxx = (PullToRefreshListView) view.findViewById(R.id.ptrv_newlist_hdxx);
	        // 设置上拉加载
	        ptrv_newlist_hdxx.setPullLoadEnabled(true);
	        ptrv_newlist_hdxx.setScrollLoadEnabled(false);

			discountlist = new ArrayList<Discount>();

			mListView = ptrv_newlist_hdxx.getRefreshableView();
			da = new DiscountAdapter(this.getActivity(), activity, discountlist);
			
			// Opens ActionCarActivity with an empty "loadUrl" extra, started from the host
			// activity captured above.
			ll_actionnewlist_right.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {

					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("loadUrl", "");
					intent.putExtras(bundle);

					intent.setClass(activity, ActionCarActivity.class);
					activity.startActivity(intent);
					
				}
			});

			mListView.setAdapter(da);

			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View view,
						int position, long id) {

				}

			});

			ptrv_newlist_hdxx.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {//自动刷新下载数据；
	            @Override
	            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

					// A pull-down restarts at page 1. The list is emptied in place, so it stays
					// the object given to the adapter, and loading is switched back on.
					page = 1;
					discountlist.removeAll(discountlist);
					mIsStart = true;

					new ActionNewListFragment.NewDiscountDataTask(view.getContext()).execute();
	            }
	            
				@Override
				public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
					// page is advanced after each successful load
					mIsStart = true;
					// mIsStart stays true through this load unless the response is empty,
					// in which case its completion calls setHasMoreData(false).
					new ActionNewListFragment.NewDiscountDataTask(view.getContext()).execute();
				}

	        });
	        
	        setLastUpdateTime();
	        
	        ptrv_newlist_hdxx.doPullRefreshing(true, 400);//进入页面时自动更新；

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
		ptrv_newlist_hdxx.setLastUpdatedLabel(text);
	}

	private String formatDateTime(long time) {
		if (0 == time) {
			return "";
		}

		return mDateFormat.format(new Date(time));
	}

	/**
	 * An AsyncTask runs only once, so a fresh instance with its own parameter lists is created for
	 * every refresh. doInBackground returns null, and the response reaches onPostExecute through
	 * return_value.
	 */
	private class NewDiscountDataTask extends AsyncTask<Void, Void, String[]> {

		private HttpPostNet httppost;
		private List<String> paraments_names = new ArrayList<String>();
		private List<String> paraments_values = new ArrayList<String>();
		private String return_value;
		private String neturl;
		private Discount discount;
		private Context context;

		public NewDiscountDataTask(Context context) {
			this.context = context;
		}

		/**
		 * Reads page when it runs on the background thread. Any exception from the post leaves
		 * return_value null, which onPostExecute treats as no more data.
		 */
		protected String[] doInBackground(Void... params) {

			try {

				httppost = new HttpPostNet(context);

				neturl = "http://api.example/interfaceflie/wx_shop_category_interface.ashx";

				paraments_names.add("page");
				// page goes out unchanged, so after a pull-down the first request sends "1".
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

		/**
		 * Runs on the UI thread, where discountlist is appended to and the list view is refreshed.
		 */
		protected void onPostExecute(String[] result) {

			try {

				Log.i("yjtc", "==NewDiscountDataTask====return_value:"
						+ return_value);

				// A null or empty body counts as no more data. A body that is not a JSON object or
				// lacks "activitytype" throws instead; the catch handles it and leaves mIsStart as
				// it was.
				if (return_value != null && !"".equals(return_value)) {

					JSONObject s= new JSONObject(return_value);

					JSONArray jsonarray = s.getJSONArray("activitytype");

					for (int k = 0; k < jsonarray.length(); k++) {
						String ho_value = jsonarray.getString(k);

						if (ho_value != null && !"".equals(ho_value)) {

							JSONObject jsonobj = new JSONObject(ho_value);

							discount = new Discount();

							discount.setId(jsonobj.getString("actid").trim());//活动ID

							discount.setDiscount_name(jsonobj.getString("acttitle").trim());//活动标题

							// Fields this response does not supply get fixed values: the code "0",
							// and empty strings through setExplain, setYssl and setSkuID.
							discount.setDiscount_code("0");
							
							// Appends the trimmed "acturl" value to a fixed host prefix to form
							// the image address.
							String imageurl ="http://static.example"+jsonobj.getString("acturl").trim();
							
							discount.setDiscount_image(imageurl);//活动图片地址
							
							discount.setExplain("");
							discount.setYssl("");
							discount.setSkuID("");
							
							discountlist.add(discount);

						}

					}
					// An empty array turns loading off while page still advances below; a
					// non-empty array keeps loading on.
					mIsStart = jsonarray.length() > 0;
					
					// Advances after any parsed response, so the next pull-up asks for the
					// following page. An exception before this line leaves page unchanged, and the
					// same page is requested again.
					page += 1;
					
				} else {
					mIsStart = false;
				}

			} catch (Exception e) {
				e.printStackTrace();

				Log.i("yjtc", "==Blank3Fragment====error:" + e.toString());
			} finally {

				// Always runs: it redraws the list, stops both indicators because the task does
				// not know which gesture started it, and applies mIsStart.
				da.notifyDataSetChanged();
				
		        ptrv_newlist_hdxx.onPullDownRefreshComplete();
		        ptrv_newlist_hdxx.onPullUpRefreshComplete();
		        ptrv_newlist_hdxx.setHasMoreData(mIsStart);//可加载时才执行此功能
	                          
		        setLastUpdateTime();
			}

		}

	}


}
