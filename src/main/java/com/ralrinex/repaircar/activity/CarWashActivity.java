/*
 * Shows a car-wash order panel where the user picks a car type (sedan or SUV), a wash type (basic
 * or fine) and a price, then places the order with one tap. onCreate runs screen() to bind the
 * views and then init(), which reads the location from the intent and the user code and phone from
 * shared preferences, sets the click handlers, and starts WAshPricaLAsy to fill the price list.
 * Choosing a price goes through getValue, which stores it and hides the list. The order button
 * builds a description from car_type, wash_type and value, then starts RepairInfoAsy, which the
 * kadun flag guards. fanhuiDong resets that flag and closes the panel with result code 23.
 */
package com.ralrinex.repaircar.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.classic.InitHandleClass;

import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.asynctask.RepairInfoAsy;
import com.ralrinex.repaircar.asynctask.WAshPricaLAsy;
import com.ralrinex.repaircar.bean.CarBean;
import com.ralrinex.repaircar.bean.UserCarHOll;
import com.ralrinex.repaircar.bean.WashBean;
import com.ralrinex.repaircar.helper.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 洗车
 */
 public class CarWashActivity extends Activity {

	/**sharesdk初始化*/
	private InitHandleClass ihc = new InitHandleClass();

	private int screenWidth;
	private int screenHeight;
	
	//内容：
	private LinearLayout ll_carwash_alls;
	private LinearLayout ll_carwash_nei;    //弹出的内容区域  -  拦截点击
	private LinearLayout ll_carwash_guanbi; //右上角关闭
	private LinearLayout ll_carwash_jiaoche;//轿车 按键
	private LinearLayout ll_carwash_suv;    //SUV  按键
	private LinearLayout ll_carwash_puxi;   //普洗  按键
	private LinearLayout ll_carwash_jingxi; //精洗  按键
	private LinearLayout ll_carwash_jiagexuanze;//价格选择  按键
	private LinearLayout ll_carwash_yjxc;//一键下单 按键
	
	private ImageView   iv_carwash_jiaoche;//轿车 按键
	private ImageView   iv_carwash_suv;    //SUV  按键
	private ImageView   iv_carwash_puxi;   //普洗  按键
	private ImageView   iv_carwash_jingxi; //精洗  按键

	private TextView tv_carwash_jiaoche;//轿车 按键
	private TextView tv_carwash_suv;    //SUV  按键
	private TextView tv_carwash_puxi;   //普洗  按键
	private TextView tv_carwash_jingxi; //精洗  按键
	//价格表列表：
	private LinearLayout ll_carwash_list;		
	private ListView lv_carwash_pricelist;      //列表
	private TextView tv_carwash_xuanvalue; //选中的价格
	
	private UserCarHOll ucholl;
	
	private String usercode;
	
	private List<WashBean> wablist;

	private int img_wei;// 图片  未选中的
	private int img_xuan;// 图片  选中的
	private int text_hui;// 字  未选中的
	private int text_lan;// 字  选中的
	
	/**
	 * -1 means nothing is selected yet, so the first cartypePress(0) in init() passes the
	 * "changed" check and paints the sedan button as selected.
	 */
	private int car_type = -1;
	/**
	 * Same -1 start as car_type, so that qingxiPress(0) in init() takes effect on its first call.
	 */
	private int wash_type = -1;
	
	private SharedPreferencesHelper sph = new SharedPreferencesHelper();
	
	/**
	 * Order description, appended to in the order button handler: car type, then wash type, then
	 * "出价：" plus the chosen price.
	 */
	private String shuoming = "";
	private String usertele = "";
	/**
	 * Stays -1 when the starting intent has no "latitude" or "longitude" extra, and is passed on
	 * as-is to RepairInfoAsy.
	 */
	private double f1_latitude = -1; // 纬度
	private double f1_longitude = -1;// 经度
	/**
	 * Guard against double submission: 0 allows a RepairInfoAsy to start, 1 after one has started,
	 * and fanhuiDong sets it back to 0.
	 */
	private int kadun = 0;
	
	/**
	 * Price text set by getValue; while it is null or empty the order button only shows a toast.
	 */
	private String value;
	private String valueid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ihc.before(this);// sharesdk初始化
		
		setContentView(R.layout.activity_car_wash);
		ihc.after(this); //sharesdk初始化
		
		// screen() must run first, because init() sets listeners on the views that screen() looks
		// up.
		screen();
		init();
	}

	@SuppressWarnings("deprecation")
	private void screen() {
		// 实例化当前activity的屏幕
		WindowManager wm = this.getWindowManager();
		screenWidth = wm.getDefaultDisplay().getWidth();
		screenHeight = wm.getDefaultDisplay().getHeight();
		// Outer area around the panel; tapping it finishes the activity.
		ll_carwash_alls = (LinearLayout) findViewById(R.id.ll_carwash_alls);
		//内容：
		ll_carwash_nei = (LinearLayout) findViewById(R.id.ll_carwash_nei);
		ll_carwash_guanbi = (LinearLayout) findViewById(R.id.ll_carwash_guanbi);
		ll_carwash_jiaoche = (LinearLayout) findViewById(R.id.ll_carwash_jiaoche);
		ll_carwash_suv = (LinearLayout) findViewById(R.id.ll_carwash_suv);
		ll_carwash_puxi = (LinearLayout) findViewById(R.id.ll_carwash_puxi);
		ll_carwash_jingxi = (LinearLayout) findViewById(R.id.ll_carwash_jingxi);
		ll_carwash_jiagexuanze = (LinearLayout) findViewById(R.id.ll_carwash_jiagexuanze);
		ll_carwash_yjxc = (LinearLayout) findViewById(R.id.ll_carwash_yjxc);
		
		iv_carwash_jiaoche = (ImageView) findViewById(R.id.iv_carwash_jiaoche);
		iv_carwash_suv = (ImageView) findViewById(R.id.iv_carwash_suv);
		iv_carwash_puxi = (ImageView) findViewById(R.id.iv_carwash_puxi);
		iv_carwash_jingxi = (ImageView) findViewById(R.id.iv_carwash_jingxi);

		tv_carwash_jiaoche = (TextView) findViewById(R.id.tv_carwash_jiaoche);
		tv_carwash_suv = (TextView) findViewById(R.id.tv_carwash_suv);
		tv_carwash_puxi = (TextView) findViewById(R.id.tv_carwash_puxi);
		tv_carwash_jingxi = (TextView) findViewById(R.id.tv_carwash_jingxi);
		//价格表列表：
		ll_carwash_list = (LinearLayout) findViewById(R.id.ll_carwash_list);		
		lv_carwash_pricelist = (ListView) findViewById(R.id.lv_carwash_pricelist);
		tv_carwash_xuanvalue = (TextView) findViewById(R.id.tv_carwash_xuanvalue);
	}
	 
	protected void init() {
		
		try {
			// If the intent carries no extras, bundle is null, the next line throws, and the catch
			// at the end of init() skips the rest of the setup, including every listener.
			Bundle bundle = this.getIntent().getExtras();
			
			f1_latitude = bundle.getDouble("latitude", -1); // 纬度
			f1_longitude = bundle.getDouble("longitude", -1);// 经度

			usertele = sph.getString(this, "usertele", "");
			
			//内容：
			ucholl = new UserCarHOll(this);
			usercode = sph.getString(this, "usercode", "");
			
			wablist = new ArrayList<WashBean>();

			// Resource ids only; cartypePress and qingxiPress resolve the colours through
			// getResources().getColor each time they repaint.
			img_wei =  R.drawable.logo_hui;// 图片  未选中的
			img_xuan = R.drawable.logo_lan;// 图片  选中的
			text_hui = R.color.hei_text2;// 字  未选中的
			text_lan = R.color.blue;// 字  选中的
			
			// Default selection is sedan with a basic wash; this must run after the resource ids
			// above are set.
			cartypePress(0);
			qingxiPress(0);
			// An empty handler still consumes taps inside the panel, so they do not reach
			// ll_carwash_alls and close the screen.
			ll_carwash_nei.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					//屏隔覆盖点击无反应
				}
			});
			ll_carwash_jiaoche.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					cartypePress(0);
				}
			});
			ll_carwash_suv.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					cartypePress(1);
				}
			});
			ll_carwash_puxi.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					qingxiPress(0);
				}
			});
			ll_carwash_jingxi.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					qingxiPress(1);
				}
			});
			ll_carwash_jiagexuanze.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Shows the price list; getValue hides it again once a price is picked.
					ll_carwash_list.setVisibility(View.VISIBLE);
				}
			});
			ll_carwash_alls.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					finish();
				}
			});
			ll_carwash_guanbi.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					finish();
				}
			});
			// Loads the price table in the background into wablist and lv_carwash_pricelist, and
			// hands over the activity as well.
			WAshPricaLAsy wapa = new WAshPricaLAsy(this, wablist, lv_carwash_pricelist, this);
			wapa.execute();
			
			ll_carwash_yjxc.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if (value!=null && !"".equals(value)) {
						// cb is the user's car as returned by ucholl; the log line prints its
						// brand name, or null when there is no car.
						CarBean cb = ucholl.imageJZ();
						Log.i("yjtc","==CarWashActivity====cb:" + (cb != null ? cb.getCarbrand().getBrandname() : null));
						// Example: car_type 1 and wash_type 0 add "SUV 普洗 ", and the line below
						// adds "出价：" followed by value.
						if (car_type == 0) {
							shuoming += "轿车 ";
						} else if (car_type == 1) {
							shuoming += "SUV ";
						}
						if (wash_type == 0) {
							shuoming += "普洗 ";
						} else if (wash_type == 1) {
							shuoming += "精洗 ";
						}
						shuoming += "出价："+value;
						
						// The description is already built before this check, so it is appended to
						// even when the dialog about a missing car is shown.
						if (cb==null || cb.getCarid()==null || "".equals(cb.getCarid())) {
							new AlertDialog.Builder(CarWashActivity.this).setTitle("您好！")
							.setMessage("您还没添加爱车！请到首页添加！")
							.setPositiveButton("确定", null).show();
						}else{
							// 防止重复提交
							if (kadun == 0) {
								// Sends the order with the user code, the description, the
								// coordinates, the phone and the car, passing the activity twice,
								// plus the fixed string "1".
								RepairInfoAsy rif = new RepairInfoAsy(CarWashActivity.this, usercode, null, shuoming, null , null, f1_latitude, f1_longitude,
										usertele, cb, null, CarWashActivity.this,"1");
								rif.execute();
								kadun = 1;
							}
						}
						
						
					} else {
						// The 0 is the value of Toast.LENGTH_SHORT.
						Toast.makeText(CarWashActivity.this,"请选择价格区间！", 0).show();
					}
				}
			});
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Repaints only when the type changes; t is 0 for sedan and 1 for SUV, and any other value is
	 * stored without repainting anything.
	 */
	private void cartypePress(int t) {
		if (car_type != t) {// 不等于原车型类型
			if (t == 0) {// 轿车
				iv_carwash_jiaoche.setBackgroundResource(img_xuan);// 背景-车型
				iv_carwash_suv.setBackgroundResource(img_wei);// 背景-车型
				tv_carwash_jiaoche.setTextColor(getResources().getColor(text_lan));// 车型-字体
				tv_carwash_suv.setTextColor(getResources().getColor(text_hui));// 车型-字体
			} else if (t == 1) {// SUV
				iv_carwash_jiaoche.setBackgroundResource(img_wei);// 背景-车型
				iv_carwash_suv.setBackgroundResource(img_xuan);// 背景-车型
				tv_carwash_jiaoche.setTextColor(getResources().getColor(text_hui));// 车型-字体
				tv_carwash_suv.setTextColor(getResources().getColor(text_lan));// 车型-字体
			}
			car_type = t;
		}
	}
	
	/**
	 * Same pattern as cartypePress, applied to the wash type: q is 0 for a basic wash and 1 for a
	 * fine wash.
	 */
	private void qingxiPress(int q) {
		if (wash_type != q) {// 不等于原洗车类型
			if (q == 0) {// 普洗
				iv_carwash_puxi.setBackgroundResource(img_xuan);// 背景-洗车类型
				iv_carwash_jingxi.setBackgroundResource(img_wei);// 背景-洗车类型
				tv_carwash_puxi.setTextColor(getResources().getColor(text_lan));// 洗车类型-字体
				tv_carwash_jingxi.setTextColor(getResources().getColor(text_hui));// 洗车类型-字体
			} else if (q == 1) {// 精洗
				iv_carwash_puxi.setBackgroundResource(img_wei);// 背景-洗车类型
				iv_carwash_jingxi.setBackgroundResource(img_xuan);// 背景-洗车类型
				tv_carwash_puxi.setTextColor(getResources().getColor(text_hui));// 洗车类型-字体
				tv_carwash_jingxi.setTextColor(getResources().getColor(text_lan));// 洗车类型-字体
			}
			wash_type = q;
		}
	}
	
	/**
	 * Public so that the price list side can report the chosen price and its id; this shows the
	 * text and collapses the list.
	 */
	public void getValue(String value, String valueid) {
		this.value = value;this.valueid = valueid;
		tv_carwash_xuanvalue.setText(value);
		ll_carwash_list.setVisibility(View.GONE);
	}
	//回到洗车首页
	public void fanhuiDong() {
		// Allows a new order the next time, then returns code 23 with an empty intent so the
		// caller can tell the order flow ended here.
		kadun = 0;
		Log.i("yjtc","==CarWashActivity============fanhuiDong");
		Intent intent = new Intent();
		setResult(23, intent);
		finish();
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding items, so there are no menu entries.
		return true;
	}
}
