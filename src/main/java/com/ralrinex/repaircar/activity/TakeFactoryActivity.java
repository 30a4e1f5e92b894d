/*
 * Lists six repair factories built from DataFactory's parallel arrays, each with its distance from
 * the latitude and longitude saved in preferences, and lets the user re-sort them by score,
 * distance or price. Each tab handler clears list, rebuilds it with loadData, sorts it and calls
 * showList. showList copies the rows into beans, the list FactoryAdapter was given, then notifies
 * the adapter. A Baidu LocationClient started at the end of onCreate reports every 60 seconds and
 * writes its address into tv_address; onDestroy stops it. Back and gotoBack return to
 * MainActivity.
 */
package com.ralrinex.repaircar.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.classic.InitHandleClass;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.adapter.FactoryAdapter;
import com.ralrinex.repaircar.bean.DataFactory;
import com.ralrinex.repaircar.bean.FactoryBean;
import com.ralrinex.repaircar.helper.SharedPreferencesHelper;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class TakeFactoryActivity extends Activity {
	private InitHandleClass ihc  =new InitHandleClass();
	private int screenWidth,screenHeight;
	
	private RelativeLayout rl_all_box,rl_near_box,rl_price_box,rl_search_box;
	private TextView tv_all_text,tv_near_text,tv_price_text,tv_address;
	private ListView lv_factory;
	
	/**
	 * One map per factory row, keyed by factory, address, ordernum, score, tel, price, latitude,
	 * longitude and distance; every value is a string and is parsed again when sorting.
	 */
	public ArrayList<Map<String, String>> list;
	private ArrayList<FactoryBean> beans = new ArrayList<FactoryBean>();// list's rows as FactoryAdapter shows them
	private FactoryAdapter fa;
	
	private LocationMode tempMode = LocationMode.Hight_Accuracy; //3种定位模式
	/**
	 * Coordinate system requested from the location client for its fixes.
	 */
	private String tempcoor="gcj02";//或bd09ll 坐标体系
	private LocationClient mLocationClient;// 获得坐标的这个类
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ihc.before(this);
		
		setContentView(R.layout.activity_take_factory);
		
		ihc.after(this);
		
		WindowManager wm=this.getWindowManager();
		screenWidth=wm.getDefaultDisplay().getWidth();
		screenHeight=wm.getDefaultDisplay().getHeight();
		
		rl_all_box=(RelativeLayout)findViewById(R.id.rl_all_box);
		rl_near_box=(RelativeLayout)findViewById(R.id.rl_near_box);
		rl_price_box=(RelativeLayout)findViewById(R.id.rl_price_box);
		rl_search_box=(RelativeLayout)findViewById(R.id.rl_search_box);
		tv_all_text=(TextView)findViewById(R.id.tv_all_text);
		tv_near_text=(TextView)findViewById(R.id.tv_near_text);
		tv_price_text=(TextView)findViewById(R.id.tv_price_text);
		tv_address=(TextView)findViewById(R.id.tv_address);
		lv_factory=(ListView)findViewById(R.id.lv_factory);
		// Shown until the location listener replaces it with a fresh address.
		String add=SharedPreferencesHelper.getString(this, "address", "");
		tv_address.setText(add);
		
		list=new ArrayList<Map<String, String>>();
		loadData();
		// Sorts by score, highest first: the comparator returns -1 when the left score is larger,
		// so "4.8" lands before "4.5"; ties return 1.
		Collections.sort(list,new Comparator(){
			@Override
			public int compare(Object lhs, Object rhs) {
				Map<String,String> m1=(Map<String, String>)lhs;
				Map<String,String> m2=(Map<String, String>)rhs;
				String s1=m1.get("score");
				String s2=m2.get("score");
				return Double.parseDouble(s1)>Double.parseDouble(s2)?-1:1;
			}
		});
		
		// The adapter holds beans itself, so showList must refill that same list rather than
		// assign a new one.
		fa=new FactoryAdapter(this, 0.0, 0.0, beans, 0, null, screenWidth);
		lv_factory.setAdapter(fa); //加载列表
		showList();
		
		// Highlights the all tab to match the score ordering just applied.
		allSelected();
		// Creates mLocationClient, which onDestroy later stops, so this must run during onCreate.
		InitLocation();
	}
	
	/**
	 * Each highlight method gives one box the bottom border and the rest white, and colours at
	 * most one label orange; the search tab has no label here, so searchSelected greys all three.
	 */
	private void allSelected(){
		rl_all_box.setBackgroundResource(R.drawable.blue_border_bottom);
		rl_near_box.setBackgroundResource(R.color.white);
		rl_price_box.setBackgroundResource(R.color.white);
		rl_search_box.setBackgroundResource(R.color.white);
		tv_all_text.setTextColor(getResources().getColor(R.color.orange));
		tv_near_text.setTextColor(getResources().getColor(R.color.grey_text));
		tv_price_text.setTextColor(getResources().getColor(R.color.grey_text));
	}
	
	private void nearSelected(){
		rl_all_box.setBackgroundResource(R.color.white);
		rl_near_box.setBackgroundResource(R.drawable.blue_border_bottom);
		rl_price_box.setBackgroundResource(R.color.white);
		rl_search_box.setBackgroundResource(R.color.white);
		tv_all_text.setTextColor(getResources().getColor(R.color.grey_text));
		tv_near_text.setTextColor(getResources().getColor(R.color.orange));
		tv_price_text.setTextColor(getResources().getColor(R.color.grey_text));
	}
	
	private void priceSelected(){
		rl_all_box.setBackgroundResource(R.color.white);
		rl_near_box.setBackgroundResource(R.color.white);
		rl_price_box.setBackgroundResource(R.drawable.blue_border_bottom);
		rl_search_box.setBackgroundResource(R.color.white);
		tv_all_text.setTextColor(getResources().getColor(R.color.grey_text));
		tv_near_text.setTextColor(getResources().getColor(R.color.grey_text));
		tv_price_text.setTextColor(getResources().getColor(R.color.orange));
	}
	
	private void searchSelected(){
		rl_all_box.setBackgroundResource(R.color.white);
		rl_near_box.setBackgroundResource(R.color.white);
		rl_price_box.setBackgroundResource(R.color.white);
		rl_search_box.setBackgroundResource(R.drawable.blue_border_bottom);
		tv_all_text.setTextColor(getResources().getColor(R.color.grey_text));
		tv_near_text.setTextColor(getResources().getColor(R.color.grey_text));
		tv_price_text.setTextColor(getResources().getColor(R.color.grey_text));
	}
	
	/**
	 * 回到主页面
	 * @param v
	 */
	 public void gotoBack(View v) {
		// v is not read, which lets onKeyDown pass null.
		Intent intent=new Intent(this,MainActivity.class);
		startActivity(intent);
		finish();
	}

	 private void loadData(){
		// Coordinates are stored as strings; with the "0" defaults, distances are measured from
		// 0,0 when nothing was saved, and a non-numeric value throws NumberFormatException here.
		String strLat=SharedPreferencesHelper.getString(this, "latitude", "0");//纬度
		String strLon=SharedPreferencesHelper.getString(this, "longitude", "0");//经度
		double latitude=Double.parseDouble(strLat);
		double longitude=Double.parseDouble(strLon);
		LatLng lat1=new LatLng(latitude, longitude);
		// The fixed bound of 6 requires every DataFactory array to hold at least six entries;
		// loadData appends, so callers clear list first.
		for(int i=0;i<6;i++){
			Map<String, String> map=new HashMap<String, String>();//一个 map 表示一行数据 
			map.put("factory", DataFactory.factorys[i]);
			map.put("address", DataFactory.address[i]);
			map.put("ordernum", DataFactory.ordernum[i]);
			map.put("score", DataFactory.score[i]);
			map.put("tel", DataFactory.tels[i]);
			map.put("price", DataFactory.price[i]);
			String strLoc=DataFactory.weizhis[i];
			// Each weizhis entry is a JSON object with latitude and longitude fields, stored as
			// strings in the map and read as doubles for the distance.
			JSONObject jo=JSON.parseObject(strLoc);
			map.put("latitude", jo.getString("latitude"));
			map.put("longitude", jo.getString("longitude"));
			LatLng lat2=new LatLng(jo.getDoubleValue("latitude"), jo.getDoubleValue("longitude"));
			// DistanceUtil gives metres, so 12345 m becomes 12.345 km.
			double distance =DistanceUtil.getDistance(lat1, lat2)/1000.0;//地图上测地距离，单位公里
			// Pattern #.0 keeps one decimal and no leading zero: 12.345 gives "12.3" and 0.46
			// gives ".5". Locale.US forces a dot, so Double.parseDouble in selectNear can read the
			// value back.
			DecimalFormat df = new DecimalFormat("#.0", new DecimalFormatSymbols(Locale.US));  
			String resDistance = df.format(distance);
			map.put("distance", resDistance);
		
			list.add(map); 
		}
	 }
	 
	 // The adapter is only notified, never replaced: beans is refilled in list's order.
	 private void showList(){
		// Clearing first keeps beans the same length as list; price and distance are not copied
		// into the bean.
		beans.clear();
		for(Map<String, String> m:list){
			FactoryBean fb=new FactoryBean();
			fb.setName(m.get("factory"));
			fb.setAddress(m.get("address"));
			fb.setEvaluateInteger(m.get("ordernum"));
			fb.setScore(m.get("score"));
			fb.setTel(m.get("tel"));
			fb.setLatitude(Double.parseDouble(m.get("latitude")));
			fb.setLongitude(Double.parseDouble(m.get("longitude")));
			beans.add(fb);
		}
		fa.notifyDataSetChanged();
	 }

	 public void  selectAll(View view){
		allSelected();
		// Rebuilds from DataFactory rather than reordering the current rows, which also recomputes
		// distances from the currently saved coordinates.
		list.clear();
		loadData();
		Collections.sort(list,new Comparator(){
			@Override
			public int compare(Object lhs, Object rhs) {
				Map<String,String> m1=(Map<String, String>)lhs;
				Map<String,String> m2=(Map<String, String>)rhs;
				String s1=m1.get("score");
				String s2=m2.get("score");
				return Double.parseDouble(s1)>Double.parseDouble(s2)?-1:1;
			}
		});
		showList();
	 }
	 
	 public void selectNear(View view){
		nearSelected();
		list.clear();
		loadData();
		// Nearest first: returns 1 when the left distance is larger, so "2.1" sorts before "12.3",
		// compared as numbers, not as text.
		Collections.sort(list,new Comparator(){
			@Override
			public int compare(Object lhs, Object rhs) {
				Map<String,String> m1=(Map<String, String>)lhs;
				Map<String,String> m2=(Map<String, String>)rhs;
				String d1=m1.get("distance");
				String d2=m2.get("distance");
				return Double.parseDouble(d1)>Double.parseDouble(d2)?1:-1;
			}
		});
		showList();
	 }
	 
	 public void selectPrice(View view){
		priceSelected();
		list.clear();
		loadData();
		// Cheapest first, comparing price strings as doubles, so every price entry must be
		// numeric.
		Collections.sort(list,new Comparator(){
			@Override
			public int compare(Object lhs, Object rhs) {
				Map<String,String> m1=(Map<String, String>)lhs;
				Map<String,String> m2=(Map<String, String>)rhs;
				String p1=m1.get("price");
				String p2=m2.get("price");
				return Double.parseDouble(p1)>Double.parseDouble(p2)?1:-1;
			}
		});
		showList();
	 }
	 
	 public void selectSearch(View view){
		
	 }

	/**
	 * 监听到点击了手机的返回按键的处理
	 */
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
		 boolean retVal = false;
		 // Back behaves like gotoBack and returns false, so the default back handling is not
		 // called.
		 if (keyCode == KeyEvent.KEYCODE_BACK) {
			 gotoBack(null);
		 } else {
			 retVal = super.onKeyDown(keyCode, event);
		 }
		return retVal;
	 }
	 
	 /**
	  * 跳转到雷达页面
	  * @param v
	  */
	public void gotoRadar(View v) {
		// Finishing after starting RadarActivity removes this screen from the back stack.
		Intent intent=new Intent(this,RadarActivity.class);
		startActivity(intent);
		finish();
	}
	 
	@Override
	protected void onDestroy() {
		// Stops periodic updates so the listener no longer fires once the activity is gone.
		mLocationClient.stop();
		super.onDestroy();
	}

	private void InitLocation(){
		mLocationClient=new LocationClient(this);//实例化定位客户端类
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(tempMode);
		option.setCoorType(tempcoor);
		// 60000 ms means one location request per minute after start.
		int span=60000;//定时定位时间，单位毫秒
		option.setScanSpan(span);
		option.setIsNeedAddress(false);
		mLocationClient.setLocOption(option);
		mLocationClient.registerLocationListener(new BDLocationListener() { // 监听函数，定位完成后，才能有定位结果

			@Override
			public void onReceiveLocation(BDLocation location) {
				// Only the address string from the fix reaches the screen, overwriting the saved
				// address shown in onCreate.
				if (location != null) {
					location.getLatitude();
					location.getLongitude();
					tv_address.setText(location.getAddrStr());
				}
			}

			public void onReceivePoi(BDLocation poiLocation) {
				
			}

		});
		// Begins requests; results arrive through the listener registered above.
		mLocationClient.start();
		
	}
}
