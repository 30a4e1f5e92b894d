/*
 * Shows a web page for the city saved in preferences, and lets script in that page open further
 * screens. onCreateView binds the views, enables JavaScript and registers a ContactList under the
 * name "SalesJSAndroid". It then calls cityFZ, which copies the province and city from the
 * application object, shows the city name and calls loginc. loginc reads the stored "wid" and
 * hands it to webLoding, which builds the URL, loads it and sets the page and city-click
 * listeners. Picking a city starts CityChoiceActivity for a result; onActivityResult updates
 * new_wid and the label, then reloads the page. new_wid is the shared city ID passed into every
 * screen the page opens.
 */
package com.ralrinex.repaircar.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.RepairCarApplication;
import com.ralrinex.repaircar.activity.ActionActivity;
import com.ralrinex.repaircar.activity.ActionCarActivity;
import com.ralrinex.repaircar.activity.ActionShuxingActivity;
import com.ralrinex.repaircar.activity.CityChoiceActivity;
import com.ralrinex.repaircar.activity.LoginActivity;
import com.ralrinex.repaircar.helper.SharedPreferencesHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 热点
 */
public class ActionnWebTypeFragment extends Fragment {

	private View view;
	private Context context;
	private Activity activity;
	//屏幕宽度
	private int screenWidth;
	//屏幕高度
	private int screenHeight;
	//类别
	public static String Key = "ActionnWebTypeFragment";
	//==城市选择请求码=====
	public static int REQUESTCODE_CITYNAME=209;
	//===WEB调用安卓方法名===
	public static String webtype_js_call="showDetail";
	/**
	 * Login state: an empty stored "usercode" means not logged in; the click handler rereads it
	 * each time, so a login done after the view was created is seen.
	 */
	private String usercode;
	//==城市列表====
	private LinearLayout ll_actionnewlist_left,ll_actionnewlist_right;//城市选择
	private WebView wv_newlist_list;//热点
	private TextView tv_actionnewlist_city;//城市名称-----变化
	private ProgressBar pb_action_weblist;//WEB内容加载进度
	private LinearLayout ll_actionweb_hc;//隐藏进度
	
	/**
	 * Set in loginc and again after a city is chosen; openCategory and showDetail send it as
	 * "new_wid" to the screen they open.
	 */
	private String new_wid;//当前选中的城市ID
	//===获取经纬度===
	private double j_latitude = 0;
	private double j_longitude = 0;
	/**
	 * 0 until cityFZ finds a non-empty city name, and cityFZ copies location data only while it is
	 * 0.
	 */
	public  int ssq_queren=0;//是否已获取城市名称
	private String sheng     = "";//省份
	private String shi       = "";//城市
	private String yuan_sheng = "";//原省份
	private String yuan_shi = "";//原城市
	//=====初始化热点界面=========
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_actionwebtype, container, false);	
		try{
			//===初始化配置界面上的东西===
			activity = getActivity();
			context = getActivity();
			// Reset on each view creation so that cityFZ below runs its copy and load step again
			// for the new view.
			ssq_queren=0;
			//====获取屏幕宽度=========
			WindowManager wm = activity.getWindowManager();
			screenWidth = wm.getDefaultDisplay().getWidth();
			screenHeight = wm.getDefaultDisplay().getHeight();
			//===个人信息=====
			usercode=SharedPreferencesHelper.getString(context, "usercode", "");
			//==============
			ll_actionnewlist_left=(LinearLayout) view.findViewById(R.id.ll_actionnewlist_left);
			ll_actionnewlist_right=(LinearLayout) view.findViewById(R.id.ll_actionnewlist_right);
			pb_action_weblist=(ProgressBar) view.findViewById(R.id.pb_action_weblist);
			ll_actionweb_hc=(LinearLayout) view.findViewById(R.id.ll_actionweb_hc);
			tv_actionnewlist_city=(TextView) view.findViewById(R.id.tv_actionnewlist_city);
			ll_actionnewlist_right.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					usercode=SharedPreferencesHelper.getString(context, "usercode", "");
					// Not logged in: jump_class is cleared before LoginActivity opens; otherwise
					// the car list screen opens with typeid "0".
					if(usercode.equals("")||usercode==null){//还没登陆
						RepairCarApplication.getInstance().jump_class=null;
						Intent intent_login = new Intent();
						intent_login.setClass(activity, LoginActivity.class);
						activity.startActivity(intent_login);//跳转到登陆界面
					}else{//已经登陆
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putString("loadUrl", "");//点击爱车按钮，车辆列表界面跳转并显示
						bundle.putString("typeid", "0");//===0=跳转到车辆列表页面
						intent.putExtras(bundle);
						intent.setClass(activity, ActionCarActivity.class);
						activity.startActivity(intent);//跳转车辆列表页面
					}
				}
			});
			//===热点列表===
			wv_newlist_list = (WebView) view.findViewById(R.id.wv_newlist_list);
			//===================webview参数===================
			ContactList contactlist = new ContactList();
			wv_newlist_list.getSettings().setJavaScriptEnabled(true);// 设置webview支持javascript脚本
			//===WEB调用安卓方法===SalesJSAndroid:网页中使用的对象名=====				
			wv_newlist_list.addJavascriptInterface(contactlist, "SalesJSAndroid");
			// Must run after the views above are bound, because it writes tv_actionnewlist_city
			// and, through loginc and webLoding, uses ll_actionnewlist_left and ll_actionweb_hc.
			cityFZ();//城市复制
			
			
		}catch(Exception e){
			// Any setup error is only printed; the inflated view is still returned, so a failure
			// leaves a partly wired screen.
			e.printStackTrace();
		}
		return view;
	}

	/***************自定义WEB监调方法*******************/
	private final class ContactList {
//===自定义产品ID====
		private String skuId;
//===自定义产品名称===
		private String skuInfo;
//===自定义产品数量====
		private int productNum=1;
//===自定义产品金额==	
		private float price;
		
		/**
		 * @param urlstr调用方法路径
		 * ==========二级界面=========
		 */
		public void openCategory(String urlstr){
			
			// Null or empty input does nothing; otherwise opens ActionActivity with type 0, the
			// URL and the current city ID.
			if(urlstr!=null&&!"".equals(urlstr)){//WEB传递过来的字符串不为空
				Log.i("yjtc", "==ActionnWebTypeFragment===="+"openCategory:"+urlstr);
				Intent intent = new Intent();  
				Bundle bundle = new Bundle();
				bundle.putInt("type", 0);//类型==0=二级界面===1=三级界面
				bundle.putString("weburl", urlstr);
				bundle.putString("new_wid", new_wid);
				intent.putExtras(bundle);
				intent.setClass(activity, ActionActivity.class);//跳转
				activity.startActivity(intent);
			}
		}
		
		
		/**
		 * @param urlstr调用方法路径
		 * ===========三级界面========
		 */
		public void showDetail(String urlstr){
			// Same checks as openCategory, but opens ActionShuxingActivity with type 1.
			if(urlstr!=null&&!"".equals(urlstr)){//WEB传递过来的字符串不为空
				Log.i("yjtc", "==ActionnWebTypeFragment===="+"showDetail:"+urlstr);
				Intent intent = new Intent();  
				Bundle bundle = new Bundle();
				bundle.putInt("type", 1);//类型==0=二级界面===1=三级界面
				bundle.putString("weburl", urlstr);
				bundle.putString("new_wid", new_wid);
				intent.putExtras(bundle);
				intent.setClass(activity, ActionShuxingActivity.class);//跳转
				activity.startActivity(intent);
			}
		}
		
	}
	/***************WEB监调方法END*******************/
	
	/*************获取WEBURL***************/
	public void webLoding(String wid){
		//====WEB调用链接====
		  String loadUrl="https://shop.example/shop/index.aspx?wid="+wid+"&openid=0&type=android2";
		  // Appends the current time as a 14-digit yyyyMMddHHmmss stamp, so wid 12 yields a query
		  // ending "wid=12&openid=0&type=android2&shijiancuo=" followed by that stamp, and each
		  // load has a different URL.
		  loadUrl=loadUrl+"&shijiancuo="+dangqianDate();
		  //======调用WEB
		  if(loadUrl!=null&&!"".equals(loadUrl)){//链接不为空
			Log.i("yjtc", "==ActionnWebTypeFragment===="+"loadUrl:"+loadUrl);
			wv_newlist_list.loadUrl(loadUrl);
		  }
		  
		  //页面开始加载时隐藏进度
		  wv_newlist_list.setWebViewClient(  
			  new WebViewClient()  
			  {		        	
				@Override
				public void onPageFinished(WebView view, String url)   
				{  
					super.onPageFinished(view, url);
				}
				@Override
				public void onPageStarted(WebView view, String url,Bitmap favicon)   
				{  
					super.onPageStarted(view, url, favicon);
					Log.i("yjtc", "==ActionActivity===="+":加载结束");
					// The hidden layout is removed as soon as any page starts loading, not when it
					// finishes.
					ll_actionweb_hc.setVisibility(View.GONE);
				}					    
			  }  
		  );
		 //===城市选择监听=====
		  ll_actionnewlist_left.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					Log.i("yjtc", "==ActionnWebTypeFragment===="+"ll_actionnewtitelcity_left");
					Intent intent = new Intent();  
					  Bundle bundle = new Bundle();
					  // Each webLoding call replaces this listener, so it sends the wid of the
					  // latest load; yuan_city sends the shi field, which onActivityResult does
					  // not change.
					  bundle.putString("yuan_wid", wid);//原来WID
					  bundle.putString("yuan_city", shi);//原来的城市
					  String type=SharedPreferencesHelper.getString(activity, "citytype", "");//当前保存的城市类型
					  bundle.putString("yuan_type", type);
					  intent.putExtras(bundle);
					  intent.setClass(activity, CityChoiceActivity.class);
					  // The fragment's own startActivityForResult is used, so the result returns
					  // to this fragment's onActivityResult with code 209.
					  startActivityForResult(intent, REQUESTCODE_CITYNAME);
					}
			 });
		  
		}
	
	
	/*************登陆***************/
	 private void loginc(){
		//===读取城市ID===
		  String wid=SharedPreferencesHelper.getString(activity, "wid", "");//城市ID
		  // The same "wid" key is read twice: the local copy drives this load, and new_wid keeps
		  // it for the script bridge.
		  new_wid=SharedPreferencesHelper.getString(activity, "wid", "");
		  Log.i("yjtc", "==ActionnWebTypeFragment===="+"wid:"+wid);
		  webLoding(wid);
	 }
	 
	/****************
	 * 城市选择返回
	 * @param requestCode请求码
	 * @param resultCode返回码
	 * @param data
	 **************/
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("yjtc", "==ActionnWebTypeFragment==============="+"requestCode:"+requestCode+"==resultCode:"+resultCode);
		// Only code 209 is handled, and only when the returned "isfo" is "1"; any other value
		// leaves the page, label and new_wid unchanged.
		if(requestCode == REQUESTCODE_CITYNAME){//========城市选择====
			String isfo=data.getStringExtra("isfo");
			if("1".equals(isfo)){//====选择了新城市时刷新
				 new_wid=data.getStringExtra("wid");
				 tv_actionnewlist_city.setText(data.getStringExtra("cityname"));
				 webLoding(new_wid);
			}	
		}
	}
	
	/************当前日期****************/
	 private String dangqianDate(){
		// On a formatting error the empty string is returned, so the URL then ends with
		// "&shijiancuo=".
		String date_cuo="";
		try{ 
			//获得系统当前时间并格式化为yyyyMMddHHmmss格式
	        Date date = new Date();
	        SimpleDateFormat sDateFormat_ny = new SimpleDateFormat("yyyyMMddHHmmss");
	        date_cuo = sDateFormat_ny.format(date);
		}catch(Exception e){
			e.printStackTrace();
		}
        return date_cuo;
	}
	
	 /*************城市复制***************/
	 private void cityFZ(){
		//===城市定位===
		    j_latitude = RepairCarApplication.getInstance().j_latitude;
	        j_longitude = RepairCarApplication.getInstance().j_longitude;
	    	// Copies only while ssq_queren is 0; an empty city leaves it at 0 and shows a blank
	    	// label, but the page is still loaded.
	    	if(ssq_queren==0){
	    		
	    		sheng = RepairCarApplication.getInstance().sheng;
	    		yuan_sheng=RepairCarApplication.getInstance().sheng;//默认省份
	            shi = RepairCarApplication.getInstance().shi;
	            yuan_shi = RepairCarApplication.getInstance().shi;
	            if(!"".equals(shi)){
	            	ssq_queren=1;
	            }
	            //====城市===
	            tv_actionnewlist_city.setText(shi);
	    		// loginc is reached only from this branch, so no page loads once ssq_queren is
	    		// already 1.
	    		loginc();
	    	}
	 }
	 /*************城市复制END***************/
	 
	
}
