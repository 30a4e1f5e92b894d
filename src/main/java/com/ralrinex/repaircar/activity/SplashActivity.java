/*
 * Shows a splash screen that sizes its images to the screen width and checks the network before
 * anything else. When online, it loads initial data, starts a version task and runs a background
 * ticker. The ticker thread posts to mHandler every FrameTime milliseconds. The handler animates
 * the loading text and, on certain ticks, opens MainActivity once isLoadData is true and isUpgrade
 * equals 1. When offline, it shows an error text instead; tapping it opens network settings.
 * onDestroy stops the ticker and drops queued messages.
 */
package com.ralrinex.repaircar.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.classic.InitHandleClass;
import cn.sharesdk.classic.InitSystem;
import cn.sharesdk.classic.MasineKey;
import cn.sharesdk.classic.WebIsOpen;
import cn.sharesdk.framework.ShareSDK;

import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.RepairCarApplication;
import com.ralrinex.repaircar.asynctask.CityLogeAsy;
import com.ralrinex.repaircar.decoding.VersionNumber;
import com.ralrinex.repaircar.helper.SharedPreferencesHelper;


/**
 * 数据加载 页面。
 * 数据加载完成后，则进入到 MainActivity 中
 *
 */
public class SplashActivity extends Activity {

	InitHandleClass ihc  =new InitHandleClass();
	/**
	 * Public and starts at 0; nothing in this class changes it, yet the handler opens the main
	 * page only when it equals 1.
	 */
	public int isUpgrade=0; 
	public int isMasine=2;
	private Boolean isLoadData=false;
	/**
	 * Cleared just before gotoMain so that a later qualifying tick cannot start MainActivity a
	 * second time.
	 */
	private Boolean canEnterMain=true;
	/**
	 * Used as DeadTime*4 = 40 in the handler: the main-page check runs only on ticks whose count
	 * divides 40, that is 1, 2, 4, 5, 8, 10, 20 and 40.
	 */
	private int DeadTime=10;
	/**
	 * Milliseconds between ticker messages; at 500 ms, tick 40 arrives about 20 seconds after the
	 * ticker starts.
	 */
	private Long FrameTime=500L;
	
	private int TishiTime=90;
	private VersionNumber version=new VersionNumber();
	private InitSystem initsystem=new InitSystem();
	
	/**
	 * Advanced by the ticker thread and read by mHandler on the main thread; the handler reads
	 * this field, not the message's what value.
	 */
	public int runCount=0;
	
	public void setRunCount(int value){ this.runCount=value; }
	
	private ImageView iv_splash_center,iv_splash_di;

	private double j_latitude=0,j_longitude=0;//纬度 ，经度
	public TextView main_tv_xs;
	
	private LinearLayout ll_xians_top,ll_xians_center,ll_xians_bottom;
	private int screenWidth,screenHeight;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ihc.before(this);
		
		setContentView(R.layout.activity_splash);
		
		main_tv_xs=(TextView)findViewById(R.id.main_tv_xs);
		iv_splash_center= (ImageView)findViewById(R.id.iv_splash_center);
		iv_splash_di= (ImageView)findViewById(R.id.iv_splash_di);
		
		// 初始化 ShareSDK
		Log.i("yjtc", "==SplashActivity====onCreate=============");
		ShareSDK.initSDK(this);
		screen();
	}
	
	
	private void screen(){
		WindowManager wm=this.getWindowManager();
		screenWidth=wm.getDefaultDisplay().getWidth();
		screenHeight=wm.getDefaultDisplay().getHeight();
		
		// Both sizes derive from width only, so the images stay proportional: on a 1080-pixel-wide
		// screen the centre image is 1080*5/7 = 771 square and the bottom one is 360 by 90.
		iv_splash_center.getLayoutParams().width=screenWidth*5/7;iv_splash_center.getLayoutParams().height=screenWidth*5/7;
		iv_splash_di.getLayoutParams().width=screenWidth/3;iv_splash_di.getLayoutParams().height=screenWidth/12;
		// The result is kept in the field isWebOpen; only a connected device loads data and starts
		// the ticker.
		isWebOpen=WebIsOpen.isConn(this);
		if(isWebOpen){
			try {
				// LoadPage's result becomes the first condition the handler checks before leaving
				// the splash.
				isLoadData=this.initsystem.LoadPage();
	    		
	    		this.version.setTili(0);
	    		this.version.setActivity(SplashActivity.this);
	    		// The task is configured before execute, since an AsyncTask instance can be
	    		// executed only once.
	    		this.version.execute("");

				// This loop runs until the splash is destroyed and only sleeps between ticks. mHandler
				// was created on the main thread, so handleMessage may touch views.
				thread_service=new Thread(){
		            @Override
		            public void run(){
		                while (!stopped) {
		                	mHandler.sendEmptyMessage(runCount);
		                    try {
		                    	Thread.sleep(FrameTime); // 每帧间隔
		                    } catch (InterruptedException e) { e.printStackTrace(); }
		                                        
		                    // Incremented after the sleep, so the first message arrives while
		                    // runCount is 0 and the handler only animates on it.
		                    runCount++;
		                }
		            }
		        };
		        thread_service.start(); // 启动线程
    			      	    			    	    			
			} catch (Exception e) { 
				// A failure before start() leaves the ticker unstarted, so no tick ever reaches
				// the handler.
				e.printStackTrace(); 
			}
		}else{
			// Offline path: the text becomes a tappable error that hands off to
			// WebIsOpen.setNetworkMethod; no ticker runs, so nothing leaves this screen by itself.
			if(main_tv_xs!=null){
				main_tv_xs.setText("网络连接异常！(点击设置网络！)");
    			main_tv_xs.setOnClickListener(new OnClickListener(){
    				@Override
    				public void onClick(View v) {
    					WebIsOpen.setNetworkMethod(SplashActivity.this,false);
    				}
    			});
			}
		}		
	}
	
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	/**
	 * 网络不可用的时候的提示
	 */
	private void showNetworkErrorPrompt(){
		// Checks connectivity afresh instead of using the field, and changes the text only when
		// offline.
		Boolean isWebOpen=WebIsOpen.isConn(SplashActivity.this);
		if(!isWebOpen){
			main_tv_xs.setText("网络连接异常！(点击设置网络！)");
			main_tv_xs.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					WebIsOpen.setNetworkMethod(SplashActivity.this,false);
				}
			});
		}
	}
	
	
	// 定时刷新加载提示，加载完成后进入主页面
    Handler mHandler = new Handler(){
         @Override
         public void handleMessage(Message msg) {
        	//—————————————————————————————————————载入成功————————————————————————————————————————————————
     		if(runCount>0 && DeadTime*4%runCount==0){ //通过相对运行时间的时间差实现。
     			// All three conditions must hold together on a qualifying tick; if they do not,
     			// that tick neither animates nor navigates.
     			if(isLoadData && isUpgrade!=0 && canEnterMain ){ 				
     				if(isUpgrade == 1){
     					canEnterMain=false;
     					gotoMain(); //进入到主页面
     				}
     			}
     		
     		//—————————————————————————————————————载入渲染动画————————————————————————————————————————————————     			    			      		
    		}else{
    			// runCount%5 cycles from 0 to 4, giving zero to four dots; tick 7, for example,
    			// gives 7%5 = 2, so two dots.
    			if(runCount%5==0){main_tv_xs.setText("正在加载");
    			}else if(runCount%5==1){main_tv_xs.setText("正在加载.");
    			}else if(runCount%5==2){main_tv_xs.setText("正在加载..");
    			}else if(runCount%5==3){main_tv_xs.setText("正在加载...");
    			}else if(runCount%5==4){main_tv_xs.setText("正在加载....");
    			}else{main_tv_xs.setText("正在加载.....");}
    		}

         }
    }; 
    
    
    private Thread thread_service;
    /**
     * volatile, so the ticker thread sees the write made by onDestroy on the main thread and
     * leaves its loop.
     */
    private volatile boolean stopped = false;
    
        
    /** 
     * 得到设备码
     * 需要权限<uses-permission android:name="android.permission.READ_PHONE_STATE"/>
    */ 
    private String getDeviceCode() { 
    	return new MasineKey().key(this); 
    } 
    
    
    
    /**
     * 进入主页面
     */
    private void gotoMain(){
    	SharedPreferencesHelper.getString(this, "usercode", "");
    	// City info is read and its async task started before this activity finishes.
    	loadCityInfo();
    	startActivity(new Intent(SplashActivity.this,MainActivity.class));
		finish();
    }

	@Override
	protected void onDestroy() {
		// Stop the loop first, then clear messages already queued, so handleMessage does not run
		// against a finished activity.
		stopped = true;
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
    
    /**
     * 得到版本号
     * @return 版本名，获取失败时返回空字符串
     */
    private String getVerson(){
		try {
			// 得到PackageManager的实例
			PackageManager pm = this.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
			String versonName = pi.versionName; // 得到版本号如2.3.1
			// A null or empty version name falls through to the empty-string result, as does any
			// exception from the package lookup.
			if (versonName != null && versonName.length() > 0) {
				return versonName;
			}
		} catch (Exception e) {
		}
		return "";
    }
    
    private String sheng="";
    private String shi="";
    private Boolean isWebOpen;
    private  void loadCityInfo() {
               j_latitude=RepairCarApplication.getInstance().j_latitude;//纬度
		       j_longitude=RepairCarApplication.getInstance().j_longitude;//经度
              // While this is 0, the province and city are copied from the application. It becomes
              // 1 only when the city is non-empty, so a later call skips the whole block, task
              // included.
              if(ssq_queren==0){
                 sheng=RepairCarApplication.getInstance().sheng;
                 shi=RepairCarApplication.getInstance().shi;                
           	     if(!"".equals(shi)){ ssq_queren=1; }
           	     Log.i("yjtc", "SplashActivity---fgHLO--j_latitude:"+j_latitude+"--j_longitude:"+j_longitude);
           	     Log.i("yjtc", "SplashActivity---fgHLO--sheng:"+sheng+"--shi:"+shi);
                 // 异步处理城市定位信息
                 CityLogeAsy cla=new CityLogeAsy(SplashActivity.this,sheng,shi,null);
                 cla.execute();
             }
	 }  
    public int ssq_queren=0;    
}
