/*
 * Lists the user's receipt addresses in a pull-to-refresh list and lets the user add a new one.
 * onCreate runs initCreate to find views and the screen size, then loginc reads wid from the
 * intent extras and usercode from preferences. loginc builds an AddressAdapter over
 * list_receipt_address and hooks the refresh listener so that each pull starts an AddressSelectAsy
 * task handed that same list. Loading begins with a programmatic pull-down refresh, and shaxin
 * triggers the same refresh again when the add-address screen returns.
 */
package com.ralrinex.repaircar.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.sharesdk.classic.InitHandleClass;

import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.adapter.AddressAdapter;
import com.ralrinex.repaircar.asynctask.AddressSelectAsy;
import com.ralrinex.repaircar.bean.ReceiptAddressBean;
import com.ralrinex.repaircar.helper.SharedPreferencesHelper;
import com.ralrinex.ui.PullToRefreshBase;
import com.ralrinex.ui.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ReceiptAddressActivity extends Activity
{
	private InitHandleClass ihc = new InitHandleClass();
	public AddressAdapter addressadapter;
	private String usercode;
	public PullToRefreshListView ptrv_receiotaddress_list;
	private LinearLayout ll_receiotaddress_title_left, ll_receipt_address_insert;
	/**
	 * Request code for the add-address launch, so onActivityResult can recognise its result.
	 */
	public static int ADDADDRESS_REQUESTCODE = 408;
	/**
	 * Display size in pixels; only the width is handed to the adapter.
	 */
	private int screenWidth, screenHeight;
	private ListView mListView;
	private List<ReceiptAddressBean> list_receipt_address;
	private String wid;
	private Boolean mIsStart;
	/**
	 * Formats the last-refresh label as month-day hour:minute.
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	/**
	 * Reset to 1 on pull-down and incremented on each pull-up.
	 */
	private int page = 1;
	private int lai_type = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ihc.before(this);
		setContentView(R.layout.activity_receipt_address);

		ihc.after(this);
		initCreate();
		loginc();
	}

	private void initCreate()
	{
		// Failures while finding views are only printed, and the screen carries on.
		try
		{
			WindowManager wm = this.getWindowManager();

			screenWidth = wm.getDefaultDisplay().getWidth();
			screenHeight = wm.getDefaultDisplay().getHeight();

			ll_receiotaddress_title_left = (LinearLayout) findViewById(R.id.ll_receiotaddress_title_left);
			ll_receipt_address_insert = (LinearLayout) findViewById(R.id.ll_receipt_address_insert);
			ptrv_receiotaddress_list = (PullToRefreshListView) findViewById(R.id.ptrv_receiotaddress_list);

		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void loginc()
	{
		try
		{
			Bundle b = getIntent().getExtras();
			// getString with a default yields an empty wid when the key is absent.
			wid = b.getString("wid", "");
			usercode = SharedPreferencesHelper.getString(this, "usercode", "");
			list_receipt_address = new ArrayList<ReceiptAddressBean>();

			// 左上角返回按钮事件
			ll_receiotaddress_title_left.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					finish();
				}
			});

			// 添加地址事件
			ll_receipt_address_insert.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Intent it = new Intent();
					Bundle b = new Bundle();
					// Marks the launch with handle=insert before opening AddAddressActivity for a
					// result.
					b.putString("handle", "insert");
					it.putExtras(b);
					it.setClass(ReceiptAddressActivity.this, AddAddressActivity.class);
					ReceiptAddressActivity.this.startActivityForResult(it, ADDADDRESS_REQUESTCODE);
				}
			});

			// The adapter and every AddressSelectAsy task get the same list object, so rows loaded
			// into it are what the list view shows.
			addressadapter = new AddressAdapter(this, null, this, list_receipt_address, screenWidth, usercode, lai_type, "");
			// 设置上拉下滑的形式
			ptrv_receiotaddress_list.setPullLoadEnabled(false);
			ptrv_receiotaddress_list.setScrollLoadEnabled(true);

			mListView = ptrv_receiotaddress_list.getRefreshableView();
			mListView.setAdapter(addressadapter);

			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
				{

				}
			});

			// 下拉刷新
			ptrv_receiotaddress_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
			{
				@Override
				public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
				{
					// Empties the list and notifies the adapter before reloading, so old rows
					// never show alongside freshly loaded ones.
					mIsStart = true;
					page = 1;
					list_receipt_address.clear();
					addressadapter.notifyDataSetChanged();
					new AddressSelectAsy(ReceiptAddressActivity.this, usercode, list_receipt_address, ReceiptAddressActivity.this, null).execute();
				}

				// 上拉加载
				@Override
				public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
				{
					mIsStart = false;
					// Moves to the next page and starts another load into the same list without
					// clearing it, so new rows follow the existing ones.
					page++;
					new AddressSelectAsy(ReceiptAddressActivity.this, usercode, list_receipt_address, ReceiptAddressActivity.this, null).execute();
				}
			});

			setLastUpdateTime();
			// Requests a pull-down refresh at startup, so addresses load without any user action.
			ptrv_receiotaddress_list.doPullRefreshing(true, 300);

		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	// 设置上次刷新时间
	public void setLastUpdateTime()
	{
		String text = formatDateTime(System.currentTimeMillis());
		ptrv_receiotaddress_list.setLastUpdatedLabel(text);
	}

	private String formatDateTime(long time)
	{
		// A zero time gives an empty label rather than a formatted date.
		if (0 == time)
		{
			return "";
		}

		return mDateFormat.format(new Date(time));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Refreshes on any result code for this request, so returning by cancelling also reloads
		// the list.
		if (requestCode == ADDADDRESS_REQUESTCODE)
		{
			// 开启刷新
			shaxin();
		}
	}

	public void shaxin()
	{
		// A null adapter means loginc never got as far as wiring the list, so no refresh is
		// attempted.
		if (addressadapter != null)
		{
			ptrv_receiotaddress_list.doPullRefreshing(true, 300);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Returns true without inflating anything, so the options menu has no items.
		return true;
	}

}
