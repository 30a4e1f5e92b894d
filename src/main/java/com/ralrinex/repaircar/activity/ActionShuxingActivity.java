/*
 * Shows a product's option page in a WebView and turns the user's choice into a cart insert. The
 * page is loaded once from the "weburl" extra. It reports the chosen SKU, price, product id and
 * quantity through the "SalesJSAndroid" bridge into ContactList. The add button reads those values
 * back and, for a logged-in user with a positive price and quantity, runs InsertShopCartAsy.
 * Otherwise it shows a toast, or starts LoginActivity for a result. Other buttons open the cart
 * screen or a share dialog that starts WXentryActivity.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.classic.InitHandleClass;

import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.RepairCarApplication;
import com.ralrinex.repaircar.asynctask.InsertShopCartAsy;
import com.ralrinex.repaircar.helper.SharedPreferencesHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ActionShuxingActivity extends Activity {
	
	private RelativeLayout rl_actionshuxing_gwc;
	private RelativeLayout rl_actionshuxing_jr;
	private TextView tv_actionshuxing_title_text;
	private ImageView btn_edit_actionshuxing;
	private LinearLayout actionshuxing_box;
	
	private ImageView iv_actionshuxing_qi;
	private ProgressBar pb_actionshuxing_hcgty; 
	 
	 /**
	  * new_wid comes from the Intent (default "1"); wid comes from SharedPreferences (default
	  * "1").
	  */
	 public String new_wid;//当前页面wid
	 public String wid;//用户id
	 private String loadUrl;
	 WebView wv;
	private InitHandleClass initHandle = new InitHandleClass();
	 private String usercode; 
	 private String productId;
	 private String name;
	 private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	 /**
	  * Holds the SKU state written by page script and read by the add-to-cart handler; it is the
	  * same instance registered on the WebView.
	  */
	 public ContactList conlist = new ContactList();
	 
	 
	
	 
	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface", "NewApi" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 用户前置对四个shareSDK中方法的设置
		initHandle.before(this);
		/** 设置主布局 */
		setContentView(R.layout.activity_action_shuxing);
		// 用户后置对四个shareSDK中方法的设置
		initHandle.after(this);
		
		pb_actionshuxing_hcgty = (ProgressBar) findViewById(R.id.pb_actionshuxing_hcgty);
		
		
		Bundle b = getIntent().getExtras();
		int type=b.getInt("type");
		loadUrl = b.getString("weburl");
		new_wid = b.getString("new_wid","1");
		wid = SharedPreferencesHelper.getString(ActionShuxingActivity.this, "wid", "1");
		wv=(WebView) findViewById(R.id.wv_actionshuxing_type);
	    wv.getSettings().setJavaScriptEnabled(true);
	    // Registering conlist under SalesJSAndroid is what lets the page call setSkuID and setNum.
	    wv.addJavascriptInterface(conlist,"SalesJSAndroid");///js访问类/
	    usercode = SharedPreferencesHelper.getString(ActionShuxingActivity.this, "usercode", "");
	    
	    Bundle b_proname = this.getIntent().getExtras();
	    name=b_proname.getString("disname","商品详情");
		// The page is loaded once here; unlike ActionActivity, no sort or search parameters are
		// appended.
		if(loadUrl!=null&&!"".equals(loadUrl)){
        	    Log.i("yjtc", "==ActionActivity====loadUrl:"+loadUrl);
        		wv.loadUrl(loadUrl);
		}
		
	    loginc(type);
	    
	    wv.setWebViewClient(new WebViewClient(){
	    	public void onPageFinished(WebView view, String url) {
	    		
	    	    super.onPageFinished(view, url);
	    	}

			@Override
			public void onPageStarted(WebView view, String url,
					Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				Log.i("yjtc", "==ActionActivity====:加载结束");
				// The progress bar is hidden when a page starts loading, not when it finishes.
				pb_actionshuxing_hcgty.setVisibility(View.GONE);
			}
		});
	}
	

	/**
	 * Request code passed to startActivityForResult when login is required.
	 */
	public static int ShuXing_Home = 0x2c; //首页 回传

	 
	private void loginc(int type){
		if(wv!=null){
	         
			rl_actionshuxing_gwc = (RelativeLayout) findViewById(R.id.rl_actionshuxing_gwc);
			rl_actionshuxing_jr = (RelativeLayout) findViewById(R.id.rl_actionshuxing_jr);
			tv_actionshuxing_title_text = (TextView) findViewById(R.id.tv_actionshuxing_title_text);
			btn_edit_actionshuxing= (ImageView) findViewById(R.id.btn_edit_actionshuxing);
			actionshuxing_box = (LinearLayout) findViewById(R.id.actionshuxing_box);
			iv_actionshuxing_qi= (ImageView) findViewById(R.id.iv_actionshuxing_qi);
			tv_actionshuxing_title_text.setText(name);
			
			rl_actionshuxing_jr.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// usercode is re-read on each click, so a login completed after this screen
					// opened is picked up.
					usercode = SharedPreferencesHelper.getString(ActionShuxingActivity.this, "usercode", "");
		 			if(!usercode.equals("")&&usercode!=null){
		 				// Both values must be positive. price stays 0 until setSkuID parses a
		 				// price, so before any SKU is picked this branch falls through to the
		 				// toast.
		 				if(conlist.productNum>0&&conlist.price>0){
		 					// Price and quantity are sent as strings. A float price of 10 becomes
		 					// "10.0" and 12.5 becomes "12.5"; productId is the value last set by
		 					// setSkuID.
		 					InsertShopCartAsy isca = new InsertShopCartAsy(ActionShuxingActivity.this,usercode,productId,conlist.price+"",conlist.productNum+"",conlist.skuId,conlist.skuInfo);
		 					isca.execute();
						}else{
							Toast.makeText(ActionShuxingActivity.this, "请选择商品的一个型号或规格！", Toast.LENGTH_SHORT).show();
						}
					}else{
						//清空跳转记录
						RepairCarApplication.getInstance().jump_class = null;
						Intent intent = new Intent(); 
						intent.setClass(ActionShuxingActivity.this, LoginActivity.class); 
						ActionShuxingActivity.this.startActivityForResult(intent, ShuXing_Home);
					}
				}
			});
			
			
			// Opens ActionCarActivity with an empty "loadUrl" extra.
			rl_actionshuxing_gwc.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent i = new Intent();
					/* 将String值传递给B页面 */
					Bundle b = new Bundle();
					b.putString("loadUrl", "");
					i.putExtras(b);// 把bundle对象assign给Intent
					i.setClass(ActionShuxingActivity.this, ActionCarActivity.class);
					startActivity(i);
				}
			});
			
			iv_actionshuxing_qi.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					new AlertDialog.Builder(ActionShuxingActivity.this).setTitle("分享到。。。").setIcon(android.R.drawable.ic_dialog_info)
					.setSingleChoiceItems(new String[] {"朋友圈","微信好友"}, 0, 
					  new DialogInterface.OnClickListener() {
					   // The item index (0 or 1) becomes the "type" extra for WXentryActivity, and
					   // the dialog closes after the start.
					   public void onClick(DialogInterface dialog, int which) {
						   Intent intent = new Intent();  
							Bundle bundle = new Bundle();  
							bundle.putInt("type", which);
							bundle.putString("values", "");
							intent.putExtras(bundle);  
									// 启动目标组建
									// 启动Activity
		    				intent.setClass(ActionShuxingActivity.this,WXentryActivity.class);  
							startActivity(intent);  
			    			dialog.dismiss();
					   }
					  }
					 ).setNegativeButton("取消", null).show();
					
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
        // A timestamp of 0 gives an empty string; any other value is formatted as month-day
        // hour:minute.
        return (0 == _msgTime ? "" : mDateFormat.format(new Date(_msgTime))); 
    }
    
    
    
    /**
     * price starts at 0 and productNum at 1; both keep their previous value when a later parse
     * fails.
     */
    private final class ContactList {
    	 private float price;
    	 private String skuId;
    	 private String skuInfo;
    	 private int productNum = 1;
        private ContactList() {

        }
        
        /**
         * productId, skuId and skuInfo are assigned before the price is parsed. A non-numeric
         * price_value such as "abc" still updates them, but leaves price unchanged, and the
         * exception is only printed.
         */
        public void setSkuID(String skuid,String skuInfor,String price_value,String pid) {
			try {
				Log.i("yjtc", "==ActionActivity====skuId:"+skuid+"==skuInfo:"+skuInfor+"==price:"+price_value);
						
	 			productId = pid;
	 			skuId = skuid;
				skuInfo = skuInfor;
				price=Float.parseFloat(price_value);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
       
        /**
         * The quantity is parsed from page text. A non-number throws before assignment, so the old
         * value stays.
         */
        public void setNum(String productNums){
        	try {
        		Log.i("yjtc", "==ActionActivity====setNum:"+productNums);
        		productNum=Integer.parseInt(productNums);
	 			// Zero or negative quantities are clamped to 1; for example "0" or "-3" gives
	 			// productNum 1.
	 			if(productNum<=0){
	 				productNum=1;
	 			}
			} catch (Exception e) {
				e.printStackTrace();
			}
        	
        }
        
    }
	 public class jsInterface {
		public void showPics(){
		     
		}
	}
   
}
