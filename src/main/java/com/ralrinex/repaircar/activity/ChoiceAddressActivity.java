/*
 * Lists the user's delivery addresses in a pull-to-refresh list and returns the chosen address to
 * the caller. onCreate binds the views in initCreate and then runs loginc. loginc reads wid and
 * the user code, sets up AddressAdapter over list_receipt_address, and starts the first refresh.
 * Each refresh runs AddressSelectAsy to fill that same list. The title's right button opens
 * ReceiptAddressActivity, and on return the list reloads. guanbiCZ hands back the chosen address
 * with result code 505.
 */
package com.ralrinex.repaircar.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.sharesdk.classic.InitHandleClass;

import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.adapter.AddressAdapter;
import com.ralrinex.repaircar.asynctask.AddressSelectAsy;
import com.ralrinex.repaircar.bean.ReceiptAddressBean;
import com.ralrinex.repaircar.helper.SharedPreferencesHelper;
import com.ralrinex.ui.PullToRefreshBase;
import com.ralrinex.ui.PullToRefreshBase.OnRefreshListener;
import com.ralrinex.ui.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 选择收货地址
 */
public class ChoiceAddressActivity extends Activity{

	/**sharesdk初始化*/
	private InitHandleClass ihc = new InitHandleClass();

	private LinearLayout ll_choiceaddress_title_left;
	private LinearLayout ll_choiceaddress_title_center;
	private LinearLayout ll_choiceaddress_title_right;
	public  PullToRefreshListView ptrv_choiceaddress_list;//列表
	
	/**
	 * Request code for opening ReceiptAddressActivity; onActivityResult reloads the list when it
	 * sees this code, whatever the result code is.
	 */
	public static int CHOICEADDRESS_REQUESTCODE = 502;
	/**
	 * Result code that guanbiCZ sends back together with the chosen address.
	 */
	public static int CHOICEADDRESS_SX_INTEGER = 505;

	private int screenWidth;
	private int screenHeight;
	
	/**
	 * Records which gesture started the last load: true for pull-down, false for load-more.
	 */
	private Boolean mIsStart;
	private String usercode;
	private List<ReceiptAddressBean> list_receipt_address;
	public  AddressAdapter addressadapter;
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	private ListView mListView;
	/**
	 * Reset to 1 on pull-down and increased by one on each load-more.
	 */
	private int page = 1;
	/**
	 * Read from the "wid" extra, defaulting to "", and passed to the adapter.
	 */
	private String wid;
	/**
	 * Fixed at 1 and passed both to the adapter and, as the "lai_type" extra, to
	 * ReceiptAddressActivity.
	 */
	private int lai_type = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ihc.before(this);// sharesdk初始化
		
		setContentView(R.layout.activity_choice_address);
		ihc.after(this); //sharesdk初始化
		
		// initCreate must run first, because loginc sets listeners on the views it binds.
		initCreate();
		
		loginc();
	}

	@SuppressWarnings("deprecation")
	private void initCreate() {
		try {
			// 实例化当前activity的屏幕
			WindowManager wm = this.getWindowManager();
			screenWidth = wm.getDefaultDisplay().getWidth();
			screenHeight = wm.getDefaultDisplay().getHeight();

			ll_choiceaddress_title_left =  (LinearLayout) findViewById(R.id.ll_choiceaddress_title_left);
			ll_choiceaddress_title_center =  (LinearLayout) findViewById(R.id.ll_choiceaddress_title_center);
			ll_choiceaddress_title_right =  (LinearLayout) findViewById(R.id.ll_choiceaddress_title_right);
			ptrv_choiceaddress_list = (PullToRefreshListView) findViewById(R.id.ptrv_choiceaddress_list);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void loginc() {
		
		try {
			Bundle bundle = this.getIntent().getExtras();
			// Without extras, bundle is null, this throws, and the catch skips all remaining
			// setup, including the first refresh.
			wid = bundle.getString("wid","");
			usercode = SharedPreferencesHelper.getString(this, "usercode", "");
			list_receipt_address = new ArrayList<ReceiptAddressBean>();
			ll_choiceaddress_title_left.setOnClickListener(new OnClickListener() {// 标题-返回
				
				@Override
				public void onClick(View arg0) {
					finish();
				}

			});
			ll_choiceaddress_title_right.setOnClickListener(new OnClickListener() {// 标题-收货地址管理
				
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent();
					Bundle bundle1 = new Bundle();
					
					bundle1.putInt("lai_type", lai_type);
					intent.putExtras(bundle1);

					intent.setClass(ChoiceAddressActivity.this, ReceiptAddressActivity.class);
					startActivityForResult(intent, CHOICEADDRESS_REQUESTCODE);
				}
			});
			// 绑定适配器
			addressadapter = new AddressAdapter( null,
					this, this, list_receipt_address, screenWidth,usercode,lai_type,wid);
			// 订单上拉框架绑定适配器
			ptrv_choiceaddress_list.setPullLoadEnabled(false);
			ptrv_choiceaddress_list.setScrollLoadEnabled(true);
			
			mListView = ptrv_choiceaddress_list.getRefreshableView();
			mListView.setAdapter(addressadapter);  //listView 设置适配器
			
			/** ListView条目监听 条目单击处理 */
			mListView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
				
				}
			});
			
			ptrv_choiceaddress_list
			.setOnRefreshListener(new OnRefreshListener<ListView>() {
				
				// 刷新
				@Override
				public void onPullDownToRefresh(
						PullToRefreshBase<ListView> refreshView) {
					mIsStart = true;  
					page = 1;   // 将page置回为1（从首页重新获取数据）
					// Clears the old rows and tells the adapter at once, so stale addresses are
					// not shown while the reload runs.
					list_receipt_address.clear();
					addressadapter.notifyDataSetChanged();
					AddressSelectAsy asa = new AddressSelectAsy(ChoiceAddressActivity.this, usercode, list_receipt_address, null, ChoiceAddressActivity.this);
					asa.execute();
				}

				// 加载更多
				@Override
				public void onPullUpToRefresh(
						PullToRefreshBase<ListView> refreshView) {
					mIsStart = false;  
					page = page + 1;
					// Load-more starts a task with the same arguments as a refresh; page is not
					// among them.
					AddressSelectAsy asa = new AddressSelectAsy( ChoiceAddressActivity.this, usercode, list_receipt_address, null, ChoiceAddressActivity.this);
					asa.execute();
				}
			});
			setLastUpdateTime();
			// Starts the first load as soon as the screen opens; shaxin reuses the same call to
			// reload.
			ptrv_choiceaddress_list.doPullRefreshing(true, 300);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	//刷新
	public void shaxin() {
		// The null check lets shaxin be called without failing when the list view was not bound.
		if (ptrv_choiceaddress_list != null ) {
			ptrv_choiceaddress_list.doPullRefreshing(true, 300);
		}
	}
	//选择关闭-传参数
	public void guanbiCZ(String id, String tele, String name, String address) {
		Intent resultIntent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("addressid", id);
    	bundle.putString("tele", tele);
    	bundle.putString("name", name);
    	bundle.putString("address", address);
		resultIntent.putExtras(bundle);
		this.setResult(CHOICEADDRESS_SX_INTEGER, resultIntent);
		finish();
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 从收货地址管理返回后刷新列表
		if (requestCode == CHOICEADDRESS_REQUESTCODE) {
			shaxin();
		}
	}
	


	/**
	 * 设置更新时间 setLastUpdateTime 此处最后更新时间格式为：04-19 10:40
	 */
	public void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		ptrv_choiceaddress_list.setLastUpdatedLabel(text);
	}

	private String formatDateTime(long time) {
		// A time of 0 gives an empty label rather than a 1970 date.
		if (0 == time) {
			return "";
		}

		return mDateFormat.format(new Date(time));
	}
	
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding items, so there are no menu entries.
		return true;
	}
}
