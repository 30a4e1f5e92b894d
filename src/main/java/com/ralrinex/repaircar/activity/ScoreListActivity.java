/*
 * Shows the user's points records as a paged list filled from an HTTP POST. A pull-down refresh
 * resets to page 1, clears the shared list and fetches again. Scroll loading raises the page
 * number and appends the next page. The activity and its inner task share page, islist and the
 * adapter. The task reads page on its background thread and then adds rows to islist on the UI
 * thread.
 */
package com.ralrinex.repaircar.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.classic.HttpPostNet;
import cn.sharesdk.classic.InitHandleClass;

import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.adapter.IntegrerGetAdapter;
import com.ralrinex.repaircar.bean.IntegerGetBean;
import com.ralrinex.repaircar.helper.SharedPreferencesHelper;
import com.ralrinex.ui.PullToRefreshBase;
import com.ralrinex.ui.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScoreListActivity extends BaseActivity {
	private PullToRefreshListView mPullListView;
	private ListView mListView;
	private int screenWidth;
	private int screenHeight;
	private InitHandleClass ihc = new InitHandleClass();
	
	private IntegrerGetAdapter tra;
	private TextView tv_transaction_code;
	private List<IntegerGetBean> islist;
	
	/**
	 * Turns a timestamp into a month-day and 24-hour time label for the "last updated" text.
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	private boolean mIsStart = true;
	private int mCurIndex = 0;
	
	/**
	 * 当前页码
	 */
	private int page = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ihc.before(this);
		setContentView(R.layout.activity_score);
		ihc.after(this);
		// screen() must run before init(), because init() uses mPullListView and screenWidth,
		// which screen() sets.
		screen();
		init();
		
	}
	
	private void screen(){
		try{

			WindowManager wm = this.getWindowManager();  
		    screenWidth = wm.getDefaultDisplay().getWidth();
		    screenHeight =wm.getDefaultDisplay().getHeight();
			mPullListView = (PullToRefreshListView) findViewById(R.id.ll_score_list_listall);
			// The list takes the screen height minus a thirteenth of it. For example, 1300 px
			// gives 1300 - 100 = 1200 px for the list.
			mPullListView.getLayoutParams().height = screenHeight-screenHeight/13; 
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private void init(){
		try{
			islist = new ArrayList<IntegerGetBean>();
			// The adapter is given islist itself, so adding to or clearing islist and then calling
			// notifyDataSetChanged updates what the list shows.
			tra = new IntegrerGetAdapter(ScoreListActivity.this, islist,screenWidth);
			
			// The pull-up drag is turned off, so the next page is loaded by scroll loading.
			mPullListView.setPullLoadEnabled(false);  
			mPullListView.setScrollLoadEnabled(true);
			
			
			mListView = mPullListView.getRefreshableView();
			mListView.setAdapter(tra);
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
				}
			});
			
			mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

				@Override
				public void onPullDownToRefresh(
						PullToRefreshBase<ListView> refreshView) {
					// Going back to page 1 and clearing the rows first makes the fetched results
					// replace the list rather than add to it. Notifying at once removes the old
					// rows before the request returns.
					mIsStart = true;
					page =1;
					islist.clear();
					tra.notifyDataSetChanged();
					new IntegerGetTask(ScoreListActivity.this).execute();
				}

				@Override
				public void onPullUpToRefresh(
						PullToRefreshBase<ListView> refreshView) {
					mIsStart = false;
					// The page is raised before the task starts because doInBackground reads the
					// field. After the first load, page is 1, so this scroll requests page 2.
					page++;
					new IntegerGetTask(ScoreListActivity.this).execute();
				}
			});
			
			setLastUpdateTime();
			// The first page is loaded by starting a pull-down refresh in code, which runs the
			// same reset-and-fetch path as a manual pull.
			mPullListView.doPullRefreshing(true, 400);  
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
	}

	private String formatDateTime(long time) {
		// A zero time gives an empty label. setLastUpdateTime always passes the current time.
		if (0 == time) {
			return "";
		}

		return mDateFormat.format(new Date(time));
	}
	
	public void gotoBack(View v){
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		boolean Refresh = false;
		// The back key finishes the activity and returns false without passing the event to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) { 
			gotoBack(null);
		} else { 
			Refresh = super.onKeyDown(keyCode, event); 
		} 
		return Refresh; 
	}
	/**
	 * 获取积分记录
	 */
	private class IntegerGetTask extends AsyncTask<Void, Void, String[]> {
		private String neturl;
		boolean hasMoreData = true;
		/**
		 * The names and values lists are matched by index, so each parameter must add its name and
		 * its value together.
		 */
		private List<String> paraments_names = new ArrayList<String>();
		private List<String> paraments_values = new ArrayList<String>();
		private Context context;
		private HttpPostNet httppost;
		private String return_value;

		public IntegerGetTask(Context context) {
			this.context = context;
		}

		@Override
		protected String[] doInBackground(Void... params) {

			// Runs off the UI thread. It posts usercode (taken from preferences, empty if not
			// stored), the current page as text, type "0" and method "selectintegral".
			try {
				httppost = new HttpPostNet(this.context);
				neturl = "http://repair.example/interfaceflie/integral_interface.ashx";
				paraments_names.add("usercode");
				paraments_values.add(SharedPreferencesHelper.getString(this.context,"usercode", ""));
				paraments_names.add("page");
				paraments_values.add(page + "");
				paraments_names.add("type");
				paraments_values.add("0");
				paraments_names.add("method");
				paraments_values.add("selectintegral");
				// The response goes into the return_value field because doInBackground returns
				// null. If an exception occurs, the field stays null.
				return_value = httppost.http_post(neturl, paraments_names,
						paraments_values);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			try {
				// If the request failed, return_value is null and parsing throws. The catch logs
				// it and ends the refresh.
				JSONObject jsonobject = new JSONObject(return_value);
				// The "integralList" value is read as a string and then parsed again as a JSON
				// array.
				String dlist = jsonobject.getString("integralList");
				JSONArray jsonarray = new JSONArray(dlist);
				// Each element maps id, getdate, gettype and integer onto a bean. Beans are
				// appended, so a later page follows the rows already shown.
				for (int k = 0; k < jsonarray.length(); k++) {
					IntegerGetBean integerbean = new IntegerGetBean();
					integerbean.setId((jsonarray.getJSONObject(k)).getString("id"));
					integerbean.setDate((jsonarray.getJSONObject(k)).getString("getdate"));
					integerbean.setYuanyin_type((jsonarray.getJSONObject(k)).getString("gettype"));
					
					integerbean.setInteger((jsonarray.getJSONObject(k)).getString("integer"));
					islist.add(integerbean);
				}
				
				tra.notifyDataSetChanged();
				
				// Both completion calls are made because the task does not record whether a
				// pull-down or a scroll load started it.
				mPullListView.onPullDownRefreshComplete();
				mPullListView.onPullUpRefreshComplete();
				mPullListView.setHasMoreData(hasMoreData);
				
				setLastUpdateTime();
				
			
			} catch (Exception e) {
				e.printStackTrace();
				Log.i("yjtc", "TransactionRecordsActivity--" + e.toString());
				mPullListView.onPullDownRefreshComplete();
				mPullListView.onPullUpRefreshComplete();
			}

			super.onPostExecute(result);
		}

	}
}
