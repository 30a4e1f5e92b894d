/*
 * Lists the current user's cars: init builds an adapter over an empty list and starts UserCarAsy
 * with this activity, the stored usercode and null. viewRefresh and viewRefresh2 refill that same
 * list from the cars SharedPreferencesHelper returns and tell the adapter to redraw. Adding a car
 * goes through AddCarActivity, and its result reloads the list through a new UserCarAsy. A guitype
 * extra of 1 makes this screen close on any refresh after the first.
 */
package com.ralrinex.repaircar.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.sharesdk.classic.InitHandleClass;

import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.adapter.CarInfoAdapter;
import com.ralrinex.repaircar.asynctask.UserCarAsy;
import com.ralrinex.repaircar.bean.CarBean;
import com.ralrinex.repaircar.helper.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.List;

public class CarInfoActivity extends Activity{

	private ListView lvMyCars;

	// ListView的Adapter
	private CarInfoAdapter cia;
	private List<CarBean> cb_list;

	/** SharedPreferences的帮助类 */
	private SharedPreferencesHelper sph = new SharedPreferencesHelper();

	/** 当前用户的usercode */
	private String usercode;
	private int screenWidth;
	private int screenHeight;

	InitHandleClass initHandle = new InitHandleClass();
	
	private int guitype;
	/** 加载次数 **/
	private int page_count=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initHandle.before(this);
		setContentView(R.layout.activity_carinfo);
		initHandle.after(this);
		
		screen();

		init();
	}

	private void init() {
		// Missing extras make this throw, and nothing here catches it; a missing guitype key gives
		// 0.
		guitype=getIntent().getExtras().getInt("guitype", 0);
		Log.i("yjtc", "==CarInfoActivity====onClick====guitype:"+guitype);
		lvMyCars = (ListView) findViewById(R.id.lv_my_car_list);

		/** 当前用户的usercode */
		usercode = SharedPreferencesHelper.getString(this,
				"usercode", "");
		cb_list = new ArrayList<CarBean>();
		cia = new CarInfoAdapter(this, cb_list, this,screenWidth,guitype);
		lvMyCars.setAdapter(cia);

		lvMyCars.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

			}
		});
		/** 获取车辆信息 **/
		UserCarAsy uca = new UserCarAsy(this, this, usercode,
				null, this);
		uca.execute();
	}
	
	/**
	 * 刷新车辆列表
	 */
	public void viewRefresh() {
		if (cb_list == null) {
			cb_list = sph
					.getCarBeanList(this);
		} else {
			// The list is refilled in place because the adapter holds this same list object; a new
			// list would not be seen by it.
			cb_list.clear();
			cb_list.addAll(sph
					.getCarBeanList(this));
		}
		if (cia != null) {
			cia.notifyDataSetChanged();
		} else {
			cia = new CarInfoAdapter(this, cb_list, this,screenWidth,guitype);
		}
		lvMyCars.getAdapter();
		// With guitype 1 the first call only fills the list and raises page_count to 1, so the
		// second and any later call finishes the activity.
		if(guitype==1){
			if(page_count>0){
				finish();	
			}
			
		}

		
		page_count++;
		
	}
	

	/**
	 * Refills the list like viewRefresh but ignores guitype and page_count, so it never closes the
	 * screen.
	 */
	public void viewRefresh2() {
			cb_list.clear();
			cb_list.addAll(sph
					.getCarBeanList(this));
		cia.notifyDataSetChanged();
	}

	/** 获取屏幕宽高 */
	private void screen() {
		WindowManager wm = this.getWindowManager();
		screenWidth = wm.getDefaultDisplay().getWidth();
		screenHeight = wm.getDefaultDisplay().getHeight();
	}
	
	/** 点击退出事件 */
	public void gotoBack(View view) {
		finish();
	}

	/**
	 * Request codes matched in onActivityResult; ADDCAR is used when opening AddCarActivity.
	 */
	public static final int ADDCAR = 12;
	public static final int UPDATECAR = 13;

	/** 点击添加车型事件 */
	public void doAddCar(View view) {
		Intent intent = new Intent(CarInfoActivity.this, AddCarActivity.class);
		startActivityForResult(intent, ADDCAR);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		Log.i("yjtc", "==CarInfoActivity-==onActivityResult*************resultCode:"+resultCode+"==requestCode:"+requestCode);
		// The list is reloaded for either request code whatever resultCode says, so a cancelled
		// add still triggers a fresh load.
		if(requestCode==ADDCAR||requestCode==UPDATECAR){
			UserCarAsy uca = new UserCarAsy(this, this, usercode,
					null, this);
			uca.execute();
		}
		

	}
	
	
	
	/** 重载按键监听事件 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean return_value;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			gotoBack(null);
			// The back key closes the screen through gotoBack, and false is returned instead of
			// the default handling.
			return_value = false;
		} else {
			return_value = super.onKeyDown(keyCode, event);
		}
		return return_value;
	}

}
