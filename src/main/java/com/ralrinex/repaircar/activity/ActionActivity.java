/*
 * Shows a server-built list page in a WebView and lets the user re-sort and search it natively.
 * The URL comes from the launching Intent's "weburl" extra. webLoading rebuilds the URL from that
 * base plus the shared orderby and search-text state, then reloads the page. Three sort tabs and a
 * search button each change that state and call webLoading. The page calls back through the
 * "SalesJSAndroid" bridge into ContactList.showDetail, which opens ActionShuxingActivity for the
 * chosen item. A share icon opens a two-choice dialog that starts WXentryActivity.
 */
package com.ralrinex.repaircar.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.sharesdk.classic.InitHandleClass;

import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.helper.SharedPreferencesHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ActionActivity extends Activity {
	
	 private ImageView iv_proanswer_qi;

	 private LinearLayout ll_action_woyaosousuo;
	 private EditText et_action_sousuotext;
	 private LinearLayout ll_action_px_zh;
	 private LinearLayout ll_action_px_xl;
	 private LinearLayout ll_action_px_jg;
	 private TextView tv_action_px_zh;
	 private TextView tv_action_px_xl;
	 private TextView tv_action_px_jg;
	 
	 private ProgressBar pb_action_hcgty; 
	 
	 
	 /**
	  * Drawable and color resource ids for the selected (lan) and unselected (hui) look of the
	  * sort tabs; the click handlers swap them between tabs.
	  */
	 private int brand_lan;
	 private int brand_hui;
	 private int text_lan;
	 private int text_hui;
	 
	 private String new_wid;//当前页面wid
	 private String loadUrl;
	 WebView wv;
	private InitHandleClass initHandle = new InitHandleClass();
	 private String usercode; 
	 private String productId;
	 private String name;
	 private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	 
	 /**
	  * Current sort code sent as "orderby": 1 for the zh tab, 2 for xl, 3 for jg. Each tab handler
	  * sets it before reloading.
	  */
	 private int orderby = 1;
	 private String sousuo_value = "";
	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface", "NewApi" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 用户前置对四个shareSDK中方法的设置
		initHandle.before(this);
		/** 设置主布局 */
		setContentView(R.layout.activity_action);
		// 用户后置对四个shareSDK中方法的设置
		initHandle.after(this);
		
		pb_action_hcgty = (ProgressBar) findViewById(R.id.pb_action_hcgty);
		brand_lan = R.drawable.adapte_bottom_lan;
		brand_hui = R.drawable.adapte_bottom_hui;
		text_lan = R.color.blue_text;
		text_hui = R.color.hei_text2;
		
		// getExtras() is dereferenced directly, so the launching Intent must carry extras; a
		// missing "type" reads as 0 and a missing "new_wid" falls back to "1".
		Bundle b = getIntent().getExtras();
		int type=b.getInt("type");
		loadUrl = b.getString("weburl");
		new_wid = b.getString("new_wid","1");
		wv=(WebView) findViewById(R.id.webview);
	    wv.getSettings().setJavaScriptEnabled(true);
	    // Exposes the ContactList instance to page scripts under the name SalesJSAndroid, which is
	    // how showDetail is reached.
	    wv.addJavascriptInterface(con,"SalesJSAndroid");///js访问类/
	    usercode = SharedPreferencesHelper.getString(ActionActivity.this, "usercode", "");
	    
	    Bundle b_proname = this.getIntent().getExtras();
	    name=b_proname.getString("disname","商品详情");
	    productId=b_proname.getString("productId", "");
	    
	    
	    // loginc must run before webLoading, because webLoading reads et_action_sousuotext, which
	    // is only looked up inside loginc.
	    loginc(type);
	    webLoading();
	}
	
	 public ContactList con = new ContactList();
	    /**
	     * Bridge object whose public method the page script calls; it reads new_wid from the
	     * enclosing activity.
	     */
	    private final class ContactList {

	    	
	        private ContactList() {

	        }

	        /**
	         * Opens ActionShuxingActivity with the page-supplied URL as "weburl", type 1 and the
	         * current new_wid, so the detail page keeps the same wid context.
	         */
	        public void showDetail(String values) {
	        	Log.i("yjtc", "==ActionActivity====showDetail:"+values);
	        	Intent  intent = new Intent();
				/* 将String值传递给B页面 */
				Bundle  bundle = new Bundle();  
				bundle.putInt("type", 1);
				bundle.putString("weburl", values);
				bundle.putString("new_wid", new_wid);
				intent.putExtras(bundle);
				intent.setClass(ActionActivity.this,ActionShuxingActivity.class);
				
				startActivity(intent);
				
	        }
	        
	      
	    }
	
	
	/**
	 * Looks up the toolbar, search and sort views and attaches their click handlers; the type
	 * argument is not read here.
	 */
	private void loginc(int type){
		if(wv!=null){
			iv_proanswer_qi= (ImageView) findViewById(R.id.iv_proanswer_qi);
			iv_proanswer_qi.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					new AlertDialog.Builder(ActionActivity.this).setTitle("分享到。。。").setIcon(android.R.drawable.ic_dialog_info)
					.setSingleChoiceItems(new String[] {"朋友圈","微信好友"}, 0, 
					  new DialogInterface.OnClickListener() {
					   // which is the chosen item index, 0 for the first entry and 1 for the
					   // second, and is forwarded as the "type" extra with an empty "values".
					   public void onClick(DialogInterface dialog, int which) {
						   Intent intent = new Intent();  
							Bundle bundle = new Bundle();  
							bundle.putInt("type", which);
							bundle.putString("values", "");
							intent.putExtras(bundle);  
									// 启动目标组建
									// 启动Activity
		    				intent.setClass(ActionActivity.this,WXentryActivity.class);  
							startActivity(intent);  
			    			dialog.dismiss();
					   }
					  }
					 ).setNegativeButton("取消", null).show();
					
				}
			});
			
			
			
			ll_action_woyaosousuo = (LinearLayout) findViewById(R.id.ll_action_woyaosousuo);
			et_action_sousuotext = (EditText) findViewById(R.id.et_action_sousuotext);
			
			ll_action_px_zh = (LinearLayout) findViewById(R.id.ll_action_px_zh);
			ll_action_px_xl = (LinearLayout) findViewById(R.id.ll_action_px_xl);
			ll_action_px_jg = (LinearLayout) findViewById(R.id.ll_action_px_jg);
			
			tv_action_px_zh = (TextView) findViewById(R.id.tv_action_px_zh);
			tv_action_px_xl = (TextView) findViewById(R.id.tv_action_px_xl);
			tv_action_px_jg = (TextView) findViewById(R.id.tv_action_px_jg);
			
			// Tab handlers restyle only when the sort actually changes, but they always reload.
			// Clicking the active tab again therefore still refetches, which picks up any new
			// search text.
			ll_action_px_zh.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(orderby!=1){
						 ll_action_px_zh.setBackgroundResource(brand_lan);
						 tv_action_px_zh.setTextColor(getResources().getColor(text_lan));
				    	 ll_action_px_xl.setBackgroundResource(brand_hui);
				    	 tv_action_px_xl.setTextColor(getResources().getColor(text_hui));
				    	 ll_action_px_jg.setBackgroundResource(brand_hui);
				    	 tv_action_px_jg.setTextColor(getResources().getColor(text_hui));
					}
					orderby = 1;
					webLoading();
				}
			});
			
			ll_action_px_xl.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					
					if(orderby!=2){
						 ll_action_px_zh.setBackgroundResource(brand_hui);
						 tv_action_px_zh.setTextColor(getResources().getColor(text_hui));
				    	 ll_action_px_xl.setBackgroundResource(brand_lan);
				    	 tv_action_px_xl.setTextColor(getResources().getColor(text_lan));
				    	 ll_action_px_jg.setBackgroundResource(brand_hui);
				    	 tv_action_px_jg.setTextColor(getResources().getColor(text_hui));
					}
					orderby = 2;
					webLoading();
				}
			});
			
			ll_action_px_jg.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(orderby!=3){
						 ll_action_px_zh.setBackgroundResource(brand_hui);
						 tv_action_px_zh.setTextColor(getResources().getColor(text_hui));
				    	 ll_action_px_xl.setBackgroundResource(brand_hui);
				    	 tv_action_px_xl.setTextColor(getResources().getColor(text_hui));
				    	 ll_action_px_jg.setBackgroundResource(brand_lan);
				    	 tv_action_px_jg.setTextColor(getResources().getColor(text_lan));
					}
					orderby = 3;
					webLoading();
				}
			});
			
			// Search reuses webLoading, which reads the current EditText text itself, so no value
			// is passed here.
			ll_action_woyaosousuo.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					webLoading();
				}
			});
			
		}
	}
	

	/** 
	 * 返回上一层 
	 * */
    public void gotoBack(View target){
    	finish();
    }
    
    /** 
     * 转化日期格式 
     * @param _msgTime 
     * @return String 
     * */ 
    private String formatDateTime(long _msgTime){ 
        // A timestamp of 0 gives an empty string; any other millisecond value is formatted as
        // month-day hour:minute in the default locale and time zone.
        return (0 == _msgTime ? "" : mDateFormat.format(new Date(_msgTime))); 
    }
    
    /**
     * Builds the query URL from the shared state and reloads the WebView. When loadUrl is null or
     * empty, nothing is loaded.
     */
    private void webLoading(){
         try{
           // The keyword is read on every load, so sorting also keeps whatever text is in the
           // search box.
           sousuo_value = et_action_sousuotext.getText().toString();
        	if(loadUrl!=null&&!"".equals(loadUrl)){
	           // The parameters are appended with a leading "&", so loadUrl must already contain a
	           // query string. For example, base "P?id=5" with orderby 2 and keyword "abc" becomes
	           // "P?id=5&orderby=2&keys=abc". The keyword is appended exactly as typed.
	           String hol_url = loadUrl+"&orderby="+orderby+"&keys="+sousuo_value;
	        	Log.i("yjtc", "==ActionActivity====loadUrl:"+hol_url);
	      		
	     		wv.loadUrl(hol_url);
			    
			    // A fresh WebViewClient is installed on every call, after loadUrl has been issued.
			    wv.setWebViewClient(new WebViewClient(){
		            public void onPageFinished(WebView view, String url)
		            {
		                super.onPageFinished(view, url);
		            }
					@Override
					public void onPageStarted(WebView view, String url,
							Bitmap favicon) {
						super.onPageStarted(view, url, favicon);
						Log.i("yjtc", "==ActionActivity====:加载结束");
						// The progress bar is hidden in onPageStarted, as soon as any page begins
						// loading, despite the log text.
						pb_action_hcgty.setVisibility(View.GONE);
					}
		        });
				
			}
        }catch(Exception e){
    		// Any exception during URL building or loading is only printed, and the WebView keeps
    		// its previous page.
    		e.printStackTrace();
    	}
    }
    
    
	public class jsInterface {
		public void showPics(){
		     
		}
	}
}
