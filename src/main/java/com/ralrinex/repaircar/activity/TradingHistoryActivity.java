/*
 * An activity that lists the user's trade records from a server in a pull-to-refresh list, sized
 * to the screen. onCreate lays out the header and list in screen(), then init() reads the user
 * code and the intent's methodlidt extra, sets the title, and binds the adapter to rows. Each
 * pull-down or scroll-load runs TransactionRecordsUserTask, which posts usercode and page and
 * parses the reply's dlist into Discount objects in islist. The task then rebuilds rows from
 * islist and notifies the adapter. islist, rows and page are shared between the listeners and the
 * task, all on the UI thread except the network post.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.classic.HttpPostNet;
import cn.sharesdk.classic.InitHandleClass;

import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.adapter.TransactionRecordsAdapter;
import com.ralrinex.repaircar.bean.Discount;
import com.ralrinex.repaircar.bean.DiscountNew;
import com.ralrinex.repaircar.helper.SharedPreferencesHelper;
import com.ralrinex.ui.PullToRefreshBase;
import com.ralrinex.ui.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TradingHistoryActivity extends Activity {

	private int screenWidth;

	private TextView tv_transaction_code;

	private LinearLayout ll_transaction_wernosoa;

	private LinearLayout ll_transaction_left;

	private LinearLayout ll_transaction_center;

	private LinearLayout ll_transaction_right;

	private InitHandleClass ihc = new InitHandleClass();

	private PullToRefreshListView mPullListView;

	private ListView mListView;
	/** 数据适用装载器 */
	private TransactionRecordsAdapter tra;
	/** 日期格式 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

	private static final int mTransactionDataCount = 10;
	/** 是否启动下拉刷新 */
	private boolean mIsStart = true;

	private int mCurIndex = 0;

	// 手机分辨率
	private int screenHeight;

	/**
	 * Parsed records from every page loaded so far; pull-up appends to it, pull-down and breakPage
	 * clear it first.
	 */
	private List<Discount> islist;

	// the rows TransactionRecordsAdapter shows, made from islist
	private List<DiscountNew> rows;

	/**
	 * One-based page number sent with each request; reset to 1 on pull-down and increased by one
	 * on pull-up.
	 */
	private int page = 1;

	/**
	 * 1 when the methodlidt extra is "NotPaid", otherwise 0.
	 */
	private int type = 0;

	private String usercode;
	
	private String methodlidt;

	private SharedPreferencesHelper sph = new SharedPreferencesHelper();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The ihc calls wrap setContentView and keep this order: before, then setContentView, then
		// after.
		ihc.before(this);
		setContentView(R.layout.activity_trading_history);
		ihc.after(this);
		// screen() must run first because init() uses the views it finds; if screen() threw,
		// init() would hit null views and its catch would skip setup.
		screen();
		init();
	}

	private void screen() {
		try {
			WindowManager wm = this.getWindowManager();
			screenWidth = wm.getDefaultDisplay().getWidth();
			screenHeight = wm.getDefaultDisplay().getHeight();

			ll_transaction_wernosoa = (LinearLayout) findViewById(R.id.ll_transaction_wernosoa);
			// Header height is a thirteenth of the screen, e.g. 1920 / 13 = 147 px with integer
			// division.
			ll_transaction_wernosoa.getLayoutParams().height = screenHeight / 13;
			ll_transaction_left = (LinearLayout) findViewById(R.id.ll_transaction_left);
			ll_transaction_left.getLayoutParams().width = screenWidth / 7;
			ll_transaction_center = (LinearLayout) findViewById(R.id.ll_transaction_center);
			// Centre takes what the side columns leave: for width 1080, each side gets 1080 / 7 =
			// 154 and the centre 1080 - 2160 / 7 = 1080 - 308 = 772, so 154 + 772 + 154 = 1080.
			ll_transaction_center.getLayoutParams().width = screenWidth - (screenWidth * 2 / 7);
			ll_transaction_right = (LinearLayout) findViewById(R.id.ll_transaction_right);
			ll_transaction_right.getLayoutParams().width = screenWidth / 7;

			tv_transaction_code = (TextView) findViewById(R.id.tv_transaction_code);

			mPullListView = (PullToRefreshListView) findViewById(R.id.ll_transaction_listall);
			// List fills all but a twelfth of the height, e.g. 1920 - 160 = 1760 px.
			mPullListView.getLayoutParams().height = screenHeight
					- (screenHeight / 12);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void init() {
		try {
			
			usercode = SharedPreferencesHelper.getString(this, "usercode", "");
			// If the intent carries no extras, getExtras() returns null and this call throws, so
			// the catch skips the listeners and adapter below.
			methodlidt = getIntent().getExtras().getString("methodlidt","TradingHistory");
			if("NotPaid".equals(methodlidt)){
				type=1;
				tv_transaction_code.setText("未支付订单");
			}else{
				type=0;
				tv_transaction_code.setText("交易记录");
			}
			
			ll_transaction_left.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
			
			islist = new ArrayList<Discount>();
			rows = new ArrayList<DiscountNew>();
			// The adapter holds this same rows list, so onPostExecute refills rows in place and
			// only has to notify the adapter.
			tra = new TransactionRecordsAdapter(this, rows, screenWidth);
			mPullListView.setPullLoadEnabled(false);
			// Pull-to-load is off; scrolling to the bottom is what triggers onPullUpToRefresh and
			// the next page.
			mPullListView.setScrollLoadEnabled(true);
			mListView = mPullListView.getRefreshableView();
			mListView.setAdapter(tra);
	
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					
				}
			});

			mPullListView
					.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

						@Override
						public void onPullDownToRefresh(
								PullToRefreshBase<ListView> refreshView) {
							mIsStart = true;
							page = 1;
							// Cleared before the task starts so the first page replaces, rather
							// than joins, the earlier results.
							islist.clear();
							new TransactionRecordsUserTask(
									TradingHistoryActivity.this).execute();
						}

						@Override
						public void onPullUpToRefresh(
								PullToRefreshBase<ListView> refreshView) {
							mIsStart = false;
							// islist is kept, so the next page's records are appended after the
							// ones already shown.
							page = page + 1;
							new TransactionRecordsUserTask(
									TradingHistoryActivity.this).execute();
						}
					});

			setLastUpdateTime();
			mPullListView.doPullRefreshing(true, 400);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void breakPage() {
		// Reloads whatever page number is current into an emptied list; page is not reset here.
		islist.clear();
		new TransactionRecordsUserTask(TradingHistoryActivity.this).execute();
	}

	/** The row TransactionRecordsAdapter shows for a traded good. */
	private static DiscountNew row(Discount discount) {
		DiscountNew row = new DiscountNew();
		row.setPid(discount.getDiscount_code());
		row.setProductName(discount.getDiscount_name());
		row.setTitle(discount.getExplain());
		// The float price becomes text as Java prints it, e.g. 12.5f gives "12.5" and 12f gives
		// "12.0".
		row.setReal_price(String.valueOf(discount.getDiscount_price()));
		row.setProductpic(discount.getThumbnail_image());
		row.setQuantity(String.valueOf(discount.getDiscount_count()));
		return row;
	}

	/** 设置最后更新时间 */
	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
	}

	/** 格式化时间，0 返回空字符串 */
	private String formatDateTime(long time) {
		// Zero means no time, so the label is blank instead of a 1970 date.
		if (0 == time) {
			return "";
		}

		return mDateFormat.format(new Date(time));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	private class TransactionRecordsUserTask extends
			AsyncTask<Void, Void, String[]> {

		private HttpPostNet httppost;

		private String return_value;

		/** 变量hasMoreData设为true */
		boolean hasMoreData = true;
		/** 请求参数 */
		private List<String> paraments_names = new ArrayList<String>();
		private List<String> paraments_values = new ArrayList<String>();

		private String neturl;

		private Context context;

		public TransactionRecordsUserTask(Context context) {
			this.context = context;
		}

		@Override
		protected String[] doInBackground(Void... params) {
			try {
				// Runs off the UI thread; the reply is kept in return_value for onPostExecute
				// rather than returned.
				httppost = new HttpPostNet(context);
				neturl = "https://api.repairshop.example/interfaceflie/Discount_user.ashx";

				paraments_names.add("usercode");
				paraments_values.add(SharedPreferencesHelper.getString(context, "usercode", ""));

				paraments_names.add("page");
				paraments_values.add(page + "");

				paraments_names.add("method");
				// The method parameter is always the literal "TradingHistory", whatever type was
				// set in init().
				paraments_values.add("TradingHistory");

				return_value = httppost.http_post(neturl, paraments_names,
						paraments_values);

			} catch (Exception e) {
				e.printStackTrace();
			}
			// The result is always null; onPostExecute reads the response from return_value.
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			try {
				// If the post failed and return_value is null or not JSON, this throws and the
				// catch ends the refresh with the list unchanged.
				JSONObject jsonobject = new JSONObject(
						return_value);

				Log.i("yjtc", "TransactionRecordsTask---onPostExecute--return_value:"
								+ return_value);

				String dlist = jsonobject.getString("dlist");

				JSONArray jsonarray = new JSONArray(dlist);
				
				for (int k = 0; k < jsonarray.length(); k++) {
					JSONObject jsonobj = jsonarray.getJSONObject(k);		
					Discount discount = new Discount();
					discount.setId(jsonobj.get("ids").toString());
					discount.setDiscount_name(jsonobj.get("productName").toString());
					discount.setDiscount_code(jsonobj.get("productId").toString());
					discount.setExplain(jsonobj.get("description").toString());
					discount.setDiscount_Integral(Integer.parseInt(jsonobj.get("integral").toString()));
					discount.setDiscount_price(Float.parseFloat(jsonobj.get("salePrice").toString()));
					discount.setMax_count(Integer.parseInt(jsonobj.get("limitednumber").toString()));
					discount.setThumbnail_image(jsonobj.get("thumbnailsUrll").toString());
					discount.setDiscount_count(Integer.parseInt(jsonobj.get("productNum").toString()));
					discount.setGmdate(jsonobj.get("createDate").toString());

					// Records are appended one by one, so if a later entry lacks a key or has a
					// non-numeric number field, the entries before it stay in islist but rows is
					// not rebuilt.
					islist.add(discount);
				}

				// Rows are rebuilt from all of islist, not just this page, so the adapter always
				// mirrors every record loaded.
				rows.clear();
				for (Discount d : islist) {
					rows.add(row(d));
				}
				tra.notifyDataSetChanged();

				// Reached only when the whole response parsed; on any failure above the catch
				// ends the refresh instead.
				mPullListView.onPullDownRefreshComplete();
				mPullListView.onPullUpRefreshComplete();
				// hasMoreData is never changed from true, so scroll loading stays enabled.
				mPullListView.setHasMoreData(hasMoreData);
				setLastUpdateTime();
			} catch (Exception e) {
				e.printStackTrace();
				Log.i("yjtc",
						"TransactionRecordsActivity--" + e.toString());
				// Both refresh states are ended because the failing request may have come from
				// either a pull-down or a pull-up.
				mPullListView.onPullDownRefreshComplete();
				mPullListView.onPullUpRefreshComplete();
			}
			super.onPostExecute(result);
		}

	}

}
