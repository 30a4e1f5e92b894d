/*
 * Acts as the process-wide Application object, keeping a static instance and context plus shared
 * public fields that screens and receivers read and set, such as the rescue fragment, the
 * transaction and appointment screens, and the latest location. onCreate initializes the map SDK,
 * starts a location client that refreshes the location fields, and subscribes to push channels for
 * the stored user. addActivity collects activities so that exit and exitNo can finish them
 * together.
 */
package com.ralrinex.repaircar;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.ralrinex.repaircar.activity.AppointmentListActivity;
import com.ralrinex.repaircar.activity.AskActivity;
import com.ralrinex.repaircar.activity.TransactionRecordActivity;
import com.ralrinex.repaircar.bean.CarBean;
import com.ralrinex.repaircar.fragment.RescueFragment;

import java.util.LinkedList;
import java.util.List;

public class RepairCarApplication extends Application {
	
	public static String Push_factory_android="yjtc_factory_android_qd";
	
	public CarBean carbean;
	
	public Class jump_class=null;
	public int return_int_page=-1;
	/**
	 * Assigned from outside this class; the push receiver calls into it for push types 6 and 8.
	 */
	public RescueFragment rescuefragment;
	/**
	 * PaySuccess refreshes this screen after a payment only when it is non-null.
	 */
	public TransactionRecordActivity tractivity;
	public String srl_key="";
	public String srl_value="";
	
	
	public String ordercode;// 订单号
	public String Push_Prefix_yuyue="yjtc_yuyue";
	public String Push_Prefix_goumai="yjtc_goumai";
	
	// 定位
	public double j_latitude=0.0;// 用户当前纬度
	public double j_longitude=0.0;// 用户当前经度
	public String sheng="";// 省
	public String shi="";// 市
	public String address="";//当前详细地址
	public LocationClient mLocationClient;// 百度定位
	private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
	private String tempcoor="gcj02";
	/**
	 * Counts location callbacks that carry a non-null result; only the listener reads it, to
	 * throttle updates.
	 */
	private int locationUpdateCount = 0;// 收到定位结果的次数

	public AskActivity askActivity=null;
	public AppointmentListActivity appointla=null;

	/**
	 * exit and exitNo call finish on every activity in this list; exit then ends the process with
	 * System.exit(0).
	 */
	public List<Activity> activityList=new LinkedList<Activity>();
	
	private static RepairCarApplication instance;
	
    private static Context context;
    
    private PushChannelCun pcc;
	@Override
	public void onCreate() {
		super.onCreate();
		// Set first so that getInstance and getContextObject return this object and its context to
		// everything called from here on.
		instance=this;
		this.context=getApplicationContext();
		// 在使用 SDK 各组间之前初始化 context 信息，传入 ApplicationContext
		SDKInitializer.initialize(this);
		
		//定位初始化
		InitLocationLa();
		// InitLocationLa must run before this line, because it creates mLocationClient.
		mLocationClient.start();
		
		pcc=new PushChannelCun(this);
		pcc.subscribeUserChannel();
	} 
	
	public static Context getContextObject(){
		return context;
	}
	
	public static RepairCarApplication getInstance() {
		if(instance==null){
			instance=new RepairCarApplication();
		}
		return instance;
	}
	
	// 添加Activity到容器中
	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	// 遍历所有Activity并finish
	public void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
        System.exit(0);
		
	}
	
	public void exitNo() {
		for (Activity activity : activityList) {
			activity.finish();
		}
	}
	
	public String getOrdercode() {
		return ordercode;
	}

	public void setOrdercode(String ordercode) {
		this.ordercode = ordercode;
	}   
    
    // 初始化定位
    public void InitLocationLa() {
        // 定位初始化
        mLocationClient = new LocationClient(this);
        
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(tempMode);// 设置定位模式
        option.setCoorType(tempcoor);// 返回的定位结果坐标系为gcj02
        int span = 1*60000;
        option.setScanSpan(span);// 设置发起定位请求的间隔时间为1分钟
        option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(new BDLocationListener() {
            public void onReceivePoi(BDLocation location) {
            }
            @Override
            public void onReceiveLocation(BDLocation location) {
                if (location != null) {
                    // 首次及之后每20次定位更新一次位置信息
                    if(locationUpdateCount==0 || locationUpdateCount%20==0){
                    	getInstance().j_latitude = location.getLatitude();
                        getInstance().j_longitude = location.getLongitude();
                        getInstance().sheng = location.getAddress().province;
                        getInstance().shi = location.getAddress().city;
                        // District, street and street number are joined with no separator.
                        getInstance().address = location.getAddress().district+location.getAddress().street+location.getAddress().streetNumber;
                    }
                    locationUpdateCount++;
                }
            }
        });
    }
	
	
}
