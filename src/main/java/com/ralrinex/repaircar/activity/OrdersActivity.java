/*
 * Lists the user's repair orders in a pull-to-refresh list, one page per request. onCreate sizes
 * the list in screen. init then builds the shared islist and adapter, wires pull-down to restart
 * at page 1 and pull-up to ask for the next page, and triggers the first refresh. Each pull starts
 * a new OrderRecordsTask that posts the stored user code, the current page and method 16. The task
 * turns each infolist entry into a Repair appended to islist. Both outcomes refresh the adapter
 * and close both refresh indicators; the last-updated label is renewed only after a load that
 * parsed fully.
 */
package com.ralrinex.repaircar.activity;

import android.app.Activity;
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
import com.ralrinex.repaircar.adapter.OrdersAdapter;
import com.ralrinex.repaircar.bean.Repair;
import com.ralrinex.repaircar.helper.SharedPreferencesHelper;
import com.ralrinex.ui.PullToRefreshBase;
import com.ralrinex.ui.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrdersActivity extends Activity {
	
	private InitHandleClass ihc=new InitHandleClass();//加载类
	private int screenWidth;//宽
	private int screenHeight;//高
	private TextView tv_transaction_code;//操作标题
	
	private PullToRefreshListView mPullListView; // PullToRefreshListView控件
	private ListView mListView;// 适配数据的控件
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");// 格式化时间日期
	private List<Repair> islist;// 集合
	private OrdersAdapter oa;
	
	private boolean mIsStart = true;// 起始是否为第一页
    private static final int mTransactionDataCount = 10;// 每页条目数
    private int mCurIndex = 0;// 当前条目
    
    /**
     * page is shared with every task: pull-down resets it to 1 and pull-up increments it before
     * the task reads it, so after a refresh and two pull-ups the request sends page 3.
     */
    private int page=1,type=0;//页码,状态
    private String methodlidt;
    
    private SharedPreferencesHelper sph =new SharedPreferencesHelper();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ihc.before(this);
		setContentView(R.layout.activity_orders);
		ihc.after(this);
		this.screen();
		this.init();
	}

	private void screen() {
		// 分辨率宽高
		WindowManager wm = this.getWindowManager();
		screenWidth = wm.getDefaultDisplay().getWidth();
		screenHeight = wm.getDefaultDisplay().getHeight();
		// The list is then sized to leave one thirteenth of the screen height for the rest of the
		// layout, using integer division: on a 1920-pixel-high display it gets 1920 - 147 = 1773
		// pixels.
		mPullListView = (PullToRefreshListView) findViewById(R.id.ll_order_alt_listall);
		// 设置高度
		mPullListView.getLayoutParams().height = screenHeight
				- (screenHeight / 13);
	}

	/**
	 * 初始化
	 */
	private void init() {
		try {
			islist = new ArrayList<Repair>();
			// Created once; the refresh handlers and tasks only clear or append to islist, never
			// reassign it, before notifying oa.
			oa = new OrdersAdapter(OrdersActivity.this, screenWidth, islist,OrdersActivity.this);
			
			mPullListView.setPullLoadEnabled(false);
	        mPullListView.setScrollLoadEnabled(true);

	        mListView = mPullListView.getRefreshableView();
	        mListView.setAdapter(oa);
	        // 列表绑定点击事件
	        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	            @Override
	            public void onItemClick(AdapterView<?> parent, View view, int position,
	                    long id) {
	            }
	        });
	        
			// 数据获取提示
			mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
				// 下拉刷新
				@Override
				public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {// 下拉刷新
					// 起始页
					mIsStart = true;
					page=1;
					// The old rows are dropped before the request, and the adapter is
					// notified at once.
					islist.clear();
					oa.notifyDataSetChanged();
					// 任务初始化
					OrderRecordsTask otask = new OrderRecordsTask(
							OrdersActivity.this);
					otask.execute();
				}
				// 上拉加载更多
				@Override
				public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {// 上拉刷新
					// 即不在起始页
					mIsStart = false;
					// Nothing is cleared here, so the new page's rows are appended after those
					// already shown.
					page++;
					// 任务初始化
					OrderRecordsTask otask = new OrderRecordsTask(OrdersActivity.this);
					otask.execute();
				}
			});
			this.setLastUpdateTime();// 设置当前刷新时间时间
			// 自动刷新
			mPullListView.doPullRefreshing(true, 400);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 返回
	 */
	public void gotoBack(View v) {
		
		OrdersActivity.this.finish();
	}
	
	/** 设置描述信息 */
	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
	}

	/** 格式化时间 */
	private String formatDateTime(long time) {
		// A zero time yields an empty label; any other value is rendered with the MM-dd HH:mm
		// pattern of mDateFormat.
		if (0 == time) {
			return "";
		}

		return mDateFormat.format(new Date(time));
	}

	// 数据获取类（异步）
	private class OrderRecordsTask extends AsyncTask<Void, Void, String[]> {

		private String return_value;
		private HttpPostNet httppost;
		boolean hasMoreData = true;// 上拉更多数据
		private String neturl;
		private List<String> paraments_names = new ArrayList<String>();
		private List<String> paraments_values = new ArrayList<String>();

		private Context context;

		public OrderRecordsTask(Context context) {
			this.context = context;
		}

		/**
		 * Runs off the UI thread and reads page at that moment; the reply goes to return_value and
		 * null is returned, so onPostExecute reads the field rather than its argument.
		 */
		@Override
		protected String[] doInBackground(Void... params) {
			try {
				httppost = new HttpPostNet(context);
				// 数据接口
				neturl="http://service.example/interfaceflie/repairinformation_interface.ashx";
				paraments_names.add("usercode");
				// The usercode falls back to an empty string when none is stored, and is still
				// posted.
				paraments_values.add(sph.getString(context, "usercode", ""));
				paraments_names.add("page");
				paraments_values.add(page+"");
				paraments_names.add("method");
				paraments_values.add("16");
				// 获取返回值
				return_value = httppost.http_post(neturl, paraments_names, paraments_values);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			try {
			
				Log.i("yjtc", "OrderRecordsTask---onPostExecute--return_value:"+return_value);
				// Any exception from here on skips the remaining parsing; the catch below still
				// updates the adapter and resets the refresh indicator.
				JSONObject jsonobj = new JSONObject(return_value);

					String dlist = jsonobj.getString("infolist");//数据集合
					JSONArray jsonarray = new JSONArray(dlist);
					for (int k = 0; k < jsonarray.length(); k++) {
						Repair repair=new Repair();
						JSONObject object = jsonarray.getJSONObject(k);
						
						// Round-tripping through int normalizes the id, e.g. "007" becomes "7". A
						// non-numeric id throws, and since each Repair is added at the end of its
						// pass, rows parsed before the bad entry stay in islist.
						int xian_id=Integer.parseInt(object.getString("id"));
						repair.setId(xian_id+"");
						
						repair.setOrdercode(object.getString("ordercode"));//单据号
						
						repair.setStaffid(object.getString("staffid"));//车用户id
						
						repair.setCarbrand("");
						repair.setBrandurl(object.getString("brandurl"));//品牌URL
						
						repair.setCarbrandtype(object.getString("brandname"));//品牌类型
						
						repair.setCarbrandclass("");//品牌大类型
						
						repair.setCarstyle(object.getString("stylename"));//车型
						repair.setCaryear("");
						repair.setCarkilometers("");
						
						repair.setText(object.getString("ordervalue"));
						
						String xian_orderdate=object.getString("orderdate");//订单日期
						// The date is not split: the whole orderdate string goes to the date field
						// and the time field is always empty.
						String[] dates = {xian_orderdate,""};
						repair.setDate_nyr(dates[0]);//年月日
						repair.setDate_sfm(dates[1]);//时分秒
						
						ArrayList<String> imageslist=new ArrayList<String>();
						// The value is read and discarded, so every Repair gets an empty image
						// list; the same holds for sounds below.
						object.getString("images");// 字段缺失时抛出异常
						repair.setImages(imageslist);
						
						ArrayList<String> yuyinlist=new ArrayList<String>();
						object.getString("sounds");// 字段缺失时抛出异常
						repair.setSounds(yuyinlist);
						
						// Coordinates must be numeric strings; parseDouble throws on an empty or
						// non-numeric value, ending the loop at this entry.
						repair.setLatitude(Double.parseDouble(object.getString("carlatitude")));//维修地址纬度
						
						repair.setLongitude(Double.parseDouble(object.getString("carlongitude")));//维修地址经度
						
						repair.setUserttele("");
						
						// ordertype and orderclass must be integer strings, e.g. "2"; a value like
						// "2.0" makes parseInt throw.
						int ordertype=Integer.parseInt(object.getString("ordertype"));
						repair.setOrder_type(ordertype);//当前救援状态
						
						repair.setElonging_type(Integer.parseInt(object.getString("orderclass")));//所属类别
						
						repair.setDriving_mill(0);//行驶里程
						
						repair.setFactoryid(object.getString("factoryid"));//维修厂id
						
						repair.setFactory(object.getString("Telephone"));//电话
						
						repair.setFactoryname(object.getString("companyName"));//名称
						
						islist.add(repair);
					}
				// 显示到适配器上
				oa.notifyDataSetChanged();
				mPullListView.onPullDownRefreshComplete();// 下拉刷新完毕
				mPullListView.onPullUpRefreshComplete();// 上拉加载完毕
				mPullListView.setHasMoreData(hasMoreData);// 是否有更多数据
				setLastUpdateTime();// 设置描述信息
			} catch (Exception e) {
				// On failure the list is still refreshed and both indicators are closed, but
				// setHasMoreData and the last-updated label keep their previous state.
				e.printStackTrace();
				Log.i("yjtc", "TransactionRecordsActivity--" + e.toString());
				oa.notifyDataSetChanged();
				mPullListView.onPullDownRefreshComplete();
				mPullListView.onPullUpRefreshComplete();
			} 
			super.onPostExecute(result);
		}
	}
	
	// 实现bar的点击事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes through gotoBack, so the activity finishes here instead of in the
		// default handler.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			gotoBack(null);
			return false;// 返回false,让系统不处理这个事件.
		} else {
			return super.onKeyDown(keyCode, event);// 让系统继续处理
		}
	}
}
