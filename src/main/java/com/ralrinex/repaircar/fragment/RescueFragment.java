/*
 * Runs the map home screen for car rescue and car washing: a Baidu map centred on the user, a list
 * of nearby factories, the user's default car, and a panel showing the state of the current order.
 * Two location clients feed it. mLocationClient, set up in InitLocationLa, fires every 60 seconds
 * and keeps j_latitude and j_longitude, which drive the factory searches and the order launches.
 * mLocClient, set up in initBaiduMap, fires every second and moves the map and its address box.
 * isRepairInfo reads the Repair stored through SharedPreferencesHelper and switches the panel by
 * its order and elonging types. A one-second thread posts to mHandler, which updates the elapsed
 * time and closes orders that time out or are cancelled, through ordercloer and back into
 * isRepairInfo.
 */
package com.ralrinex.repaircar.fragment;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import cn.sharesdk.classic.ImageLoaderSketch;
import cn.sharesdk.classic.LabelBitmap;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.utils.DistanceUtil;
import com.ralrinex.customview.AppointmentView;
import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.RepairCarApplication;
import com.ralrinex.repaircar.activity.AddCarActivity;
import com.ralrinex.repaircar.activity.CarInfoActivity;
import com.ralrinex.repaircar.activity.CarWashActivity;
import com.ralrinex.repaircar.activity.LoginActivity;
import com.ralrinex.repaircar.activity.MainActivity;
import com.ralrinex.repaircar.activity.PersonalActivity;
import com.ralrinex.repaircar.activity.RescuteActivity;
import com.ralrinex.repaircar.activity.SelectRepairShopActivity;
import com.ralrinex.repaircar.asynctask.FactoryIDFindAsy;
import com.ralrinex.repaircar.asynctask.FactoryLaLoAsy;
import com.ralrinex.repaircar.asynctask.MarketFactoryAsy;
import com.ralrinex.repaircar.asynctask.RepairInfoCloerAsy;
import com.ralrinex.repaircar.asynctask.RepairInfoCompleteAsy;
import com.ralrinex.repaircar.asynctask.RepairInfoConfirmAsy;
import com.ralrinex.repaircar.asynctask.RepairInfoReplacementAsy;
import com.ralrinex.repaircar.asynctask.UserCarAsy;
import com.ralrinex.repaircar.bean.CarBean;
import com.ralrinex.repaircar.bean.FactoryBean;
import com.ralrinex.repaircar.bean.Repair;
import com.ralrinex.repaircar.helper.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.List;

public class RescueFragment extends Fragment {
	/**
	 * Loads the car brand logo into iv_fragment_rescue_brand in UserCarHandle.
	 */
	private ImageLoaderSketch ils = new ImageLoaderSketch();
	public static String Key = "RescueFragment";
	private int screenWidth;
	private int screenHeight;

	private AppointmentView appointmentview;

	private ImageButton ib_nearby_xiche;
	private ImageButton ib_nearby_huodong;
	public RelativeLayout rl_add_new_car_box;

	private MapView mMapView;
	private BaiduMap myBaiduMap;

	private ImageButton ib_goto_home;
	private ImageButton ib_goto_wx;
	private FrameLayout flAddressBox;
	private TextView tvAddress;

	private ImageView iv_map_center;

	private MainActivity mainactivity;

	// 设置视图缩放的级别
	private int zoom = 16;

	private int ewm;
	private int ewm_hui;
	/**
	 * Set from the first fix of mLocClient after isFirstLoc is raised, and saved to preferences at
	 * the same time.
	 */
	private double latitude = 0.0;
	private double longitude = 0.0;
	/**
	 * Set by the 60-second gcj02 client, not by the bd09ll client behind the map. Stays 0.0 until
	 * the first fix, so launches made before then send 0.0.
	 */
	private double j_latitude = 0.0;
	private double j_longitude = 0.0;
	/**
	 * Centre of the last successful reverse geocode.
	 */
	private LatLng bq_latlng;

	private String address = null;

	public RelativeLayout rl_add_new_car_view;

	private ImageButton ib_one_key_help;
	private ImageButton ib_nearby_factory;
	public ImageView iv_fragment_rescue_brand;
	public TextView tv_fra_rescue_brand;

	// ---------一键救援关闭的参数
	public TextView tv_handle_facrotyname;
	private TextView tv_handle_jh;
	private TextView tv_handle_guanbi;
	private ImageView iv_handle_huanyijia;
	private ImageView iv_handle_tongyi;
	private ImageView iv_handle_wancheng;
	private LinearLayout ll_rescute_handle;
	/**
	 * Drawable ids assigned in onCreateView. The _g variants are shown while the change and agree
	 * buttons have no-op listeners (waiting or cancelling); the plain ones are shown once a
	 * factory has answered.
	 */
	private int change;
	private int change_g;
	private int agree;
	private int agree_g;
	private TextView tv_handle_djs;

	// ------------------------
	private Repair repair;
	private double rf_latitude;
	private double rf_longitude;

	private String usercode;
	/**
	 * QRCODE_RESULT and ADDRESS_RESULT are matched against resultCode in onActivityResult. The
	 * other codes are matched against requestCode.
	 */
	private static final int QRCODE_RESULT = 2;
	private static final int ADDRESS_RESULT = 5;
	public static int FACTORYLIST_RESULT = 29;
	public static int YJXC_RESULT = 51;
	public static int WDL_shuxin = 41;

	private static final int ADDCAR = 11;
	private static final int SELECTCAR = 12;
	/**
	 * CryForHelp and Reture_CryForHelp share the value 23. The rescue branch of onActivityResult
	 * needs both requestCode and resultCode to equal it.
	 */
	private static final int CryForHelp = 23;
	public static final int Reture_CryForHelp = 23;

	private LocationClient mLocClient;
	public MyLocationListenner myListener;

	private List<Marker> Markerlist;
	private List<FactoryBean> factorylist;
	private LabelBitmap lablebitmap;

	private GeoCoder mSearch;
	private PoiSearch mPoiSearch = null;

	private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;// 设置定位模式
	private String tempcoor = "gcj02";// 坐标类型

	/**
	 * Number of times the user may still swap factories. Each confirmed swap lowers it by one, and
	 * it goes back to 2 whenever RescuteActivity is opened.
	 */
	private int jh_ciunt = 2;
	/**
	 * Counts mHandler ticks spent in a cancelled state; see the orderType 1 branch there.
	 */
	private int quxiao_count = 0;
	/**
	 * Period, in callbacks of the 60-second client, between factory reloads. 120 callbacks is
	 * about two hours when fixes arrive on schedule.
	 */
	private int lang_dialing = 60 * 2;
	private Thread thread_handle;
	/**
	 * Seconds counted by the jishiDgo thread. mHandler resets it to 0 while no order is waiting,
	 * and so does cloerOrder, so it measures time in the current waiting or cancelling phase.
	 */
	private int runCount;
	/**
	 * 0 for a rescue order and 1 for a wash order. Set in onActivityResult; it picks the dialog
	 * texts and the last argument of FactoryIDFindAsy.
	 */
	private int isJiaodanType = 0;
	private int isCenterView = 0;// 是否显示了窗口
	private SharedPreferencesHelper sph = new SharedPreferencesHelper();

	/**
	 * Order code of the current request. Only the waiting branch of isRepairInfo assigns it, so
	 * later states reuse that value. It starts as "" so the equals calls in jdOrdefGoll and
	 * jdOrdefQRover never see null.
	 */
	private String infocode = "";
	/**
	 * 1 in the finished states (elonging 6 or 7) and 0 in the others isRepairInfo handles.
	 */
	private int jde_factory = 0;
	private String activityname = "com.ralrinex.repaircar.activity.MainActivity";
	private Long FrameTime = 1000L;
	/**
	 * Root of the inflated layout. initBaiduMap and the reverse-geocode listener look views up
	 * through it, so it must be set before initBaiduMap runs.
	 */
	private View myview;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		myview = inflater.inflate(R.layout.fragment_rescue, container, false);
		// The host must be a MainActivity, or this cast throws.
		mainactivity = (MainActivity) getActivity();
		// Must be assigned before the location client, LabelBitmap and every click handler below
		// use it.
		context = getActivity();
		// Raising isFirstLoc again makes the new view recentre the map on its first fix.
		isVisible = true;
		isFirstLoc = true;
		usercode = SharedPreferencesHelper.getString(context, "usercode", "");

		// Publishes this instance on the application singleton, so code holding the application
		// can call jdOrdef* and cloerOrder.
		RepairCarApplication.getInstance().rescuefragment = this;

		WindowManager wm = getActivity().getWindowManager();
		screenWidth = wm.getDefaultDisplay().getWidth();

		// With the counter at zero, the first fix of the new client both sets j_latitude and
		// j_longitude and reloads factories. InitLocationLa creates mLocationClient, so it must
		// run before start().
		count_mLocation = 0;
		InitLocationLa(); // 定位监听器参数初始化
		mLocationClient.start();// 开启监后器

		Markerlist = new ArrayList<Marker>();
		factorylist = new ArrayList<FactoryBean>();
		lablebitmap = new LabelBitmap(context, screenWidth);
		appointmentview = new AppointmentView();

		iv_map_center = (ImageView) myview.findViewById(R.id.iv_map_center);
		iv_map_center.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				flAddressBox.setVisibility(View.VISIBLE);
				isCenterView = 0;
			}

		});

		// Opens the factory list. The sr_value JSON carries fgs "0" and the current j_
		// coordinates; for example, 31.2 and 121.5 give
		// {"fgs":"0","latitude":"31.2","longitude":"121.5"}.
		final ImageButton btn_qrcode = (ImageButton) myview
				.findViewById(R.id.btn_qrcode);
		btn_qrcode.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Re-read on every tap, because a login finished since the view was built changes
				// it.
				usercode = SharedPreferencesHelper.getString(context,
						"usercode", "");
				String sr_value = "{\"fgs\":\"" + "0" + "\",\"latitude\":\""
						+ j_latitude + "\",\"longitude\":\"" + j_longitude
						+ "\"}";
				if (usercode.equals("") || usercode == null) {
					// For a user who is not logged in, the target activity, return code and extra
					// are parked on the application so the login flow can continue to
					// SelectRepairShopActivity. LoginActivity is then started with WDL_shuxin.
					RepairCarApplication.getInstance().jump_class = SelectRepairShopActivity.class;
					RepairCarApplication.getInstance().return_int_page = FACTORYLIST_RESULT;
					RepairCarApplication.getInstance().srl_key = "sr_value";
					RepairCarApplication.getInstance().srl_value = sr_value;
					Intent intent = new Intent();
					intent.setClass(context, LoginActivity.class);
					startActivityForResult(intent, WDL_shuxin);
				} else {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("sr_value", sr_value);
					bundle.putInt("type", 0);
					intent.putExtras(bundle);
					intent.setClass(context, SelectRepairShopActivity.class);
					startActivityForResult(intent,
							RescueFragment.FACTORYLIST_RESULT);
				}
			}
		});

		ib_nearby_xiche = (ImageButton) myview
				.findViewById(R.id.ib_nearby_xiche);
		// Opens a car wash request. This takes a login and at least one stored car. Without a car,
		// a dialog offers AddCarActivity (guitype 0, request ADDCAR).
		ib_nearby_xiche.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				usercode = SharedPreferencesHelper.getString(context,
						"usercode", "");
				String sr_value = "{\"fgs\":\"" + "0" + "\",\"latitude\":\""
						+ j_latitude + "\",\"longitude\":\"" + j_longitude
						+ "\"}";
				if (usercode.equals("") || usercode == null) {
					RepairCarApplication.getInstance().jump_class = SelectRepairShopActivity.class;
					RepairCarApplication.getInstance().return_int_page = YJXC_RESULT;
					RepairCarApplication.getInstance().srl_key = "sr_value";
					RepairCarApplication.getInstance().srl_value = sr_value;
					Intent intent = new Intent();
					intent.setClass(context, LoginActivity.class);
					startActivityForResult(intent, WDL_shuxin);
				} else {
					List<CarBean> carbean_list = sph.getCarBeanList(context);
					if (carbean_list.size() == 0) {
						AlertDialog.Builder alertDialog = new AlertDialog.Builder(
								context).setTitle("您好！您还未加入您的爱车！")
								.setMessage("添加上您的爱车，才能叫单！是否加入？");

						alertDialog
								.setPositiveButton(
										"是",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												Intent intent = new Intent();
												Bundle bundle = new Bundle();
												bundle.putInt("guitype", 0);
												intent.putExtras(bundle);
												intent.setClass(context,
														AddCarActivity.class);
												startActivityForResult(intent,
														ADDCAR);
											}
										});
						alertDialog.setNegativeButton("否", null);
						alertDialog.show();
					} else {
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putDouble("latitude", j_latitude);
						bundle.putDouble("longitude", j_longitude);
						intent.putExtras(bundle);
						intent.setClass(context, CarWashActivity.class);
						// When CarWashActivity answers with CryForHelp, onActivityResult switches
						// the panel into wash mode.
						startActivityForResult(intent, YJXC_RESULT);
					}
				}
			}
		});

		ib_nearby_huodong = (ImageButton) myview
				.findViewById(R.id.ib_nearby_huodong);
		// The action menu is owned by MainActivity.
		ib_nearby_huodong.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mainactivity.showAction(v);
			}

		});

		final ImageButton goto_personal = (ImageButton) myview
				.findViewById(R.id.goto_personal);
		// For a user who is not logged in, PersonalActivity is parked as the login's next step.
		goto_personal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				usercode = SharedPreferencesHelper.getString(context,
						"usercode", "");
				if (usercode.equals("") || usercode == null) {
					RepairCarApplication.getInstance().jump_class = PersonalActivity.class;
					Intent intent = new Intent();
					intent.setClass(context, LoginActivity.class);
					startActivityForResult(intent, WDL_shuxin);
				} else {
					startActivity(new Intent(getActivity(),
							PersonalActivity.class));
				}

			}
		});

		ib_one_key_help = (ImageButton) myview
				.findViewById(R.id.ib_one_key_help);
		// Starts a rescue request. Unlike the other buttons, this reads the usercode field without
		// re-reading preferences, so it depends on the value refreshed in onCreateView or after
		// the login result.
		ib_one_key_help.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (usercode.equals("") || usercode == null) {
					RepairCarApplication.getInstance().jump_class = null;
					Intent intent = new Intent();
					intent.setClass(context, LoginActivity.class);
					startActivityForResult(intent, WDL_shuxin);
				} else {
					List<CarBean> carbean_list = sph.getCarBeanList(context);
					if (carbean_list.size() == 0) {
						AlertDialog.Builder alertDialog = new AlertDialog.Builder(
								context).setTitle("您好！您还未加入您的爱车！")
								.setMessage("添加上您的爱车，才能叫单！是否加入？");

						alertDialog
								.setPositiveButton(
										"是",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												Intent intent = new Intent();
												Bundle bundle = new Bundle();
												bundle.putInt("guitype", 0);
												intent.putExtras(bundle);
												intent.setClass(context,
														AddCarActivity.class);
												startActivityForResult(intent,
														ADDCAR);
											}
										});
						alertDialog.setNegativeButton("否", null);
						alertDialog.show();
					} else {
						// With no factories loaded, this tap only starts FactoryLaLoAsy at the
						// current j_ coordinates. RescuteActivity opens only on a tap made while
						// factorylist already holds entries.
						if (factorylist == null || factorylist.size() <= 0) {
							FactoryLaLoAsy flla = new FactoryLaLoAsy(context,
									j_latitude, j_longitude, factorylist,
									RescueFragment.this, 1);
							flla.execute();
						} else {
							// Each new request restores the full quota of factory swaps.
							jh_ciunt = 2;
							Intent intent = new Intent();
							intent.setClass(context, RescuteActivity.class);
							startActivityForResult(intent, CryForHelp);
						}
					}
				}
			}
		});

		ib_nearby_factory = (ImageButton) myview
				.findViewById(R.id.ib_nearby_factory);
		ib_nearby_factory.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Until either coordinate leaves 0.0, a toast asks the user to wait.
				if (j_latitude != 0.0 || j_longitude != 0.0) {

				} else {
					Toast.makeText(context, "正在获取位置，请稍后点击！",
							Toast.LENGTH_SHORT).show();
				}

			}
		});

		// 初始化百度定位界面
		flAddressBox = (FrameLayout) myview.findViewById(R.id.fl_address_box);
		tvAddress = (TextView) myview.findViewById(R.id.tv_address);
		// The address box closes on tap. It reappears after each successful reverse geocode, or
		// when the map centre marker is tapped.
		flAddressBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				flAddressBox.setVisibility(View.GONE);
			}
		});
		ib_goto_home = (ImageButton) myview.findViewById(R.id.ib_goto_home);
		ib_goto_home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Makes the next mLocClient fix recentre the map, reverse-geocode the position and
				// save it again.
				isFirstLoc = true;
			}
		});
		ib_goto_wx = (ImageButton) myview.findViewById(R.id.ib_goto_wx);
		ib_goto_wx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		rl_add_new_car_box = (RelativeLayout) myview
				.findViewById(R.id.rl_add_new_car_box);
		rl_add_new_car_view = (RelativeLayout) myview
				.findViewById(R.id.rl_add_new_car_view);
		this.iv_fragment_rescue_brand = (ImageView) myview
				.findViewById(R.id.iv_fragment_rescue_brand);
		this.tv_fra_rescue_brand = (TextView) myview
				.findViewById(R.id.tv_fra_rescue_brand);

		// Loads the user's cars. The same task runs again after adding or selecting a car and
		// after login.
		UserCarAsy uca = new UserCarAsy(context, getActivity(), usercode,
				RescueFragment.this, null);
		uca.execute();
		change = R.drawable.change;
		change_g = R.drawable.change_g;
		agree = R.drawable.agree;
		agree_g = R.drawable.agree_g;
		ewm = R.drawable.ewm;
		ewm_hui = R.drawable.ewm_hui;

		ll_rescute_handle = (LinearLayout) myview
				.findViewById(R.id.ll_rescute_handle);

		tv_handle_djs = (TextView) myview.findViewById(R.id.tv_handle_djs);
		tv_handle_facrotyname = (TextView) myview
				.findViewById(R.id.tv_handle_facrotyname);
		tv_handle_jh = (TextView) myview.findViewById(R.id.tv_handle_jh);
		tv_handle_guanbi = (TextView) myview
				.findViewById(R.id.tv_handle_guanbi);
		iv_handle_huanyijia = (ImageView) myview
				.findViewById(R.id.iv_handle_huanyijia);
		iv_handle_tongyi = (ImageView) myview
				.findViewById(R.id.iv_handle_tongyi);
		iv_handle_wancheng = (ImageView) myview
				.findViewById(R.id.iv_handle_wancheng);

		// runCount is seeded from MainActivity before the counter starts, so the elapsed time
		// carries across.
		if (mainactivity.isRescueFragment == 0) {
			runCount = mainactivity.runCount;
			jishiDgo();
			mainactivity.isRescueFragment++;
		}
		// isRepairInfo needs the handle views found above. initBaiduMap creates mSearch, which
		// onActivityResult and the map listeners need.
		isRepairInfo();
		initBaiduMap(); // 百度地图控制器
		UserCarHandle();
		return myview;
	}

	@Override
	public void onStop() {
		// Clearing isVisible makes a response timeout in mHandler close the order without a
		// dialog.
		this.isVisible = false;
		super.onStop();
	}

	/** Releases what onCreateView starts; the next onCreateView starts them again. */
	@Override
	public void onDestroyView() {
		mLocationClient.stop();
		mLocClient.stop();
		mSearch.destroy();
		mPoiSearch.destroy();
		mMapView.onDestroy();
		super.onDestroyView();
	}

	/** Ends the tick thread; the next MainActivity starts another (isRescueFragment is 0 there). */
	@Override
	public void onDestroy() {
		if (thread_handle != null) {
			thread_handle.interrupt();
		}
		super.onDestroy();
	}

	/**
	 * Switches between the add-car box and the current-car view. A user who is not logged in gets
	 * a box leading to login. A logged-in user with no cars gets a box leading to AddCarActivity.
	 * Otherwise the car view shows the chosen car's logo and getIcensenum text and opens
	 * CarInfoActivity. Any exception is printed and leaves the views as they were at that point.
	 */
	public void UserCarHandle() {
		try {

			List<CarBean> cb_list = sph.getCarBeanList(context);

			int listsize = cb_list.size();
			if (usercode.equals("") || usercode == null) {
				rl_add_new_car_box.setVisibility(View.VISIBLE);
				rl_add_new_car_view.setVisibility(View.GONE);
				rl_add_new_car_box.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						RepairCarApplication.getInstance().jump_class = null;
						Intent intent = new Intent();
						intent.setClass(context, LoginActivity.class);
						startActivityForResult(intent, WDL_shuxin);
					}
				});
			} else {
				if (!(listsize > 0)) {
					rl_add_new_car_box.setVisibility(View.VISIBLE);
					rl_add_new_car_view.setVisibility(View.GONE);
					rl_add_new_car_box.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									Intent intent = new Intent();
									Bundle bundle = new Bundle();
									bundle.putInt("guitype", 0);
									intent.putExtras(bundle);
									intent.setClass(context,
											AddCarActivity.class);
									startActivityForResult(intent, ADDCAR);
								}
							});
				} else {
					CarBean cb = null;
					// The first car is the default. Any later car whose getIsMo() is 1 replaces
					// it, so the last such car wins. For example, with [A, B(1), C(1)] the loop
					// picks C.
					for (int k = 0; k < cb_list.size(); k++) {
						if (k == 0) {
							cb = cb_list.get(0);
						} else {
							if (cb_list.get(k).getIsMo() == 1) {
								cb = cb_list.get(k);
							}
						}
					}
					rl_add_new_car_box.setVisibility(View.GONE);
					rl_add_new_car_view.setVisibility(View.VISIBLE);
					if (cb != null) {
						String imageurl = "http://wms.carservice.example/system/fileimage/"
								+ cb.getCarbrand().getImageurl();

						Log.i("CarService", "==RescueFragment===车标===imageurl:"
								+ imageurl);
						ils.imageLoad(context, iv_fragment_rescue_brand,
								imageurl);
						tv_fra_rescue_brand.setText(cb.getIcensenum());
					}
					rl_add_new_car_view.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							bundle.putInt("guitype", 0);
							intent.putExtras(bundle);
							intent.setClass(getActivity(), CarInfoActivity.class);
							startActivityForResult(intent, SELECTCAR);
						}
					});
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 初始化界面变量以及控件 */
	protected void initBaiduMap() {
		Log.i("CarService", "==RescueFragment======initBaiduMap");
		mMapView = (MapView) myview.findViewById(R.id.allmapView);
		myBaiduMap = mMapView.getMap();
		// 设置地图缩放级别
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
				.newMapStatus(new MapStatus.Builder().zoom(zoom).build());
		myBaiduMap.setMapStatus(mapStatusUpdate);

		// A tap on empty map closes any marker info window.
		myBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			@Override
			public boolean onMapPoiClick(MapPoi arg0) {
				return false;
			}

			@Override
			public void onMapClick(LatLng arg0) {
				Log.i("CarService", "==RescueFragment======mMapView==");
				myBaiduMap.hideInfoWindow();
			}
		});

		myBaiduMap.setMyLocationEnabled(true);
		// 初始化搜索模块，注册地理编码事件监听
		mSearch = GeoCoder.newInstance();

		// 定位初始化
		myListener = new MyLocationListenner(context);
		mLocClient = new LocationClient(getActivity());
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setAddrType("all");
		// The scan span is 1000 ms, so MyLocationListenner receives fixes about once a second.
		// Only the first one after isFirstLoc moves the camera.
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();

		// 去掉放大缩小比例尺的控件
		int childCount = mMapView.getChildCount();
		// Hides the map's built-in zoom controls and every ImageView child of the MapView.
		for (int i = 0; i < childCount; i++) {
			View child = mMapView.getChildAt(i);
			if (child instanceof ZoomControls) {
				child.setVisibility(View.GONE);
			}
			if (child instanceof ImageView) {
				child.setVisibility(View.GONE);
			}
		}
		// 比例尺控件
		mMapView.showScaleControl(false);

		// --------------------地址搜索
		mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

			// 地理编码监听
			@Override
			public void onGetGeoCodeResult(GeoCodeResult result) {
				if (result == null
						|| result.error != SearchResult.ERRORNO.NO_ERROR) {
					Toast.makeText(getActivity(), "抱歉，未能找到结果",
							Toast.LENGTH_LONG).show();
				} else {
					// A forward geocode only resolves coordinates. The follow-up reverse geocode
					// is what recentres the map and fills the address box.
					mSearch.reverseGeoCode(new ReverseGeoCodeOption()
							.location(result.getLocation()));
				}
			}

			// 反地理编码监听
			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
				if (result == null
						|| result.error != SearchResult.ERRORNO.NO_ERROR) {
					Toast.makeText(getActivity(), "抱歉，未能找到结果",
							Toast.LENGTH_LONG).show();
				} else {
					// 地图上移动到搜索到的去中央位置
					myBaiduMap.setMapStatus(MapStatusUpdateFactory
							.newLatLng(result.getLocation()));
					// Recentres on the result and records it in bq_latlng. The box shows the full
					// address, titled with the first POI's name or a default label.
					bq_latlng = result.getLocation();
					tvAddress.setText(result.getAddress());
					flAddressBox.setVisibility(View.VISIBLE);

					List<PoiInfo> poiList = result.getPoiList();
					String pointName = "当前位置";
					if (poiList != null && poiList.size() > 0) {
						pointName = poiList.get(0).name;
					}

					TextView tvPoint = (TextView) myview
							.findViewById(R.id.tv_point_name);
					tvPoint.setText(pointName);
				}
			}
		});

		// 地图移动监听
		BaiduMap.OnMapStatusChangeListener listener = new BaiduMap.OnMapStatusChangeListener() {

			@Override
			public void onMapStatusChangeStart(MapStatus status) {
				// The box is hidden while the map moves and refilled once movement ends.
				flAddressBox.setVisibility(View.GONE);
			}

			@Override
			public void onMapStatusChange(MapStatus status) {

			}

			@Override
			public void onMapStatusChangeFinish(MapStatus status) {
				LatLng mCenterLatLng = status.target;
				// Every finished pan or zoom looks up the address of the new centre.
				mSearch.reverseGeoCode(new ReverseGeoCodeOption()
						.location(mCenterLatLng));
			}
		};
		myBaiduMap.setOnMapStatusChangeListener(listener);

		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch
				.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {

					@Override
					public void onGetPoiResult(PoiResult arg0) {
					}

					@Override
					public void onGetPoiDetailResult(PoiDetailResult arg0) {

					}
				});
		// The marker listener needs myBaiduMap, assigned above.
		mapMarkerClick();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("CarService", "==CarInfoActivity====resultCode:" + resultCode
				+ "==requestCode:" + requestCode);
		if (resultCode == QRCODE_RESULT) {
			try {
				String result = data.getExtras().getString("result");
				Toast.makeText(getActivity(), result, Toast.LENGTH_LONG)
						.show();
			} catch (Exception e) {
			}
		} else if (resultCode == ADDRESS_RESULT) {
			address = data.getExtras().getString("address");
			// The city is passed empty, so the lookup relies on the address text alone.
			mSearch.geocode(new GeoCodeOption().city("").address(address));
		} else if (requestCode == ADDCAR || requestCode == SELECTCAR) {
			UserCarAsy uca = new UserCarAsy(context, getActivity(), usercode,
					RescueFragment.this, null);
			uca.execute();
		} else if (requestCode == CryForHelp && resultCode == CryForHelp) {
			isJiaodanType = 0;
			isRepairInfo();
		} else if (requestCode == YJXC_RESULT && resultCode == CryForHelp) {
			isJiaodanType = 1;
			isRepairInfo();
		} else if (requestCode == WDL_shuxin) {
			usercode = SharedPreferencesHelper.getString(context, "usercode", "");
			UserCarAsy uca = new UserCarAsy(context, getActivity(), usercode,
					RescueFragment.this, null);
			uca.execute();
		}
	}

	/**
	 * Sets the order panel from the stored Repair's pair (order_type, elonging_type). (0,0) is
	 * idle. (0,1) is waiting for a factory. (1,3) means a factory answered, with swap and agree
	 * enabled. (1,6) and (1,7) are finished and await completion. (1,16) deletes the record and
	 * returns to idle. (1,4) and (1,8) are passed to cloerOrder. Any other pair leaves the panel
	 * as it was. The close listener at the end is set for every stored record; when nothing is
	 * stored, nothing changes.
	 */
	private void isRepairInfo() {
		repair = sph.getRepairInfo(context);
		if (repair != null) {
			int oy = repair.getOrder_type();// -1=默认 0=不叫单 1=叫单
			int ep = repair.getElonging_type();// 0=没链接 1=叫单
			Log.i("CarService", "==RescueFragment====isRepairInfo===oy:" + oy + "==ep:"
					+ ep);
			if (oy == 0 && ep == 0) {// 没有叫单
				ib_one_key_help.setVisibility(View.VISIBLE);// 显示一键按钮
				iv_handle_wancheng.setVisibility(View.GONE);// 隐藏完成按钮
				iv_handle_huanyijia.setVisibility(View.VISIBLE);// 显示更换按钮
				iv_handle_tongyi.setVisibility(View.VISIBLE);// 显示同意按钮

				jde_factory = 0;
				ll_rescute_handle.setVisibility(View.GONE);
			} else if (oy == 0 && ep == 1) {// 叫单了，等待回应
				ib_one_key_help.setVisibility(View.GONE);
				ll_rescute_handle.setVisibility(View.VISIBLE);
				iv_handle_huanyijia.setBackgroundResource(change_g);
				iv_handle_tongyi.setBackgroundResource(agree_g);
				// Shows minutes and seconds. For example, runCount 125 shows 2 minutes and 5
				// seconds.
				tv_handle_djs.setText("用时" + runCount / 60 + "分" + runCount % 60
						+ "秒");
				tv_handle_guanbi.setText("点击关闭");
				tv_handle_jh.setText("您还可以换" + jh_ciunt + "次！");
				tv_handle_facrotyname.setText("正在等待回应。。。");
				infocode = repair.getOrdercode();
				// No-op listeners replace any from an earlier (1,3) state, so the greyed buttons
				// do nothing while waiting.
				iv_handle_huanyijia.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

					}
				});
				iv_handle_tongyi.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

					}
				});
				jde_factory = 0;
			} else if (oy == 1 && ep == 3) {
				tv_handle_djs.setText("");
				ib_one_key_help.setVisibility(View.GONE);
				ll_rescute_handle.setVisibility(View.VISIBLE);
				iv_handle_huanyijia.setBackgroundResource(change);
				iv_handle_tongyi.setBackgroundResource(agree);
				repair.getFactory();
				String factoryid = repair.getFactoryid();
				// The factory coordinates must be stored before logMsg, which measures from
				// j_latitude and j_longitude to them.
				rf_latitude = repair.getLatitude();
				rf_longitude = repair.getLongitude();

				tv_handle_guanbi.setText("点击关闭");
				tv_handle_jh.setText("您还可以换" + jh_ciunt + "次！");

				int jl = logMsg();
				// Passes the distance in metres, or -1, to FactoryIDFindAsy, which writes into
				// tv_handle_facrotyname. The last argument is the wash or rescue mode.
				if (isJiaodanType == 1) {
					FactoryIDFindAsy factiryidasy = new FactoryIDFindAsy(
							context, factoryid, jl, tv_handle_facrotyname, 1);
					factiryidasy.execute();
				} else {
					FactoryIDFindAsy factiryidasy = new FactoryIDFindAsy(
							context, factoryid, jl, tv_handle_facrotyname, 0);
					factiryidasy.execute();
				}

				iv_handle_huanyijia.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Starting from 2, two swaps pass. A third tap shows the toast until a new
						// request restores the count. The count drops before
						// RepairInfoReplacementAsy runs, whatever its outcome.
						if (jh_ciunt > 0) {
							AlertDialog.Builder alertDialog = new AlertDialog.Builder(
									context).setTitle("请确认").setMessage(
									"是否更换一家？");

							alertDialog
									.setPositiveButton(
											"是",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													jh_ciunt--;
													tv_handle_jh.setText("您还可以换"
															+ jh_ciunt + "次！");
													RepairInfoReplacementAsy riasy = new RepairInfoReplacementAsy(
															context, infocode);
													riasy.execute();
												}
											});
							alertDialog.setNegativeButton("否", null);
							alertDialog.show();
						} else {
							// The 0 duration is Toast.LENGTH_SHORT.
							Toast.makeText(context, "您更换的有些频繁，请稍等片刻！", 0)
									.show();
						}
					}
				});

				iv_handle_tongyi.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						RepairInfoConfirmAsy rica = new RepairInfoConfirmAsy(
								context, infocode, usercode);
						rica.execute();
					}
				});
				jde_factory = 0;
			} else if (oy == 1 && ep == 6) {// 完成
				ib_one_key_help.setVisibility(View.GONE);// 隐藏一键按钮
				ll_rescute_handle.setVisibility(View.VISIBLE);
				iv_handle_huanyijia.setVisibility(View.GONE);// 隐藏更换按钮
				iv_handle_tongyi.setVisibility(View.GONE);// 隐藏同意按钮
				iv_handle_wancheng.setVisibility(View.VISIBLE);// 显示完成按钮

				String comp_str = "结束，请点击完成";
				if (isJiaodanType == 0) {
					comp_str = "叫单结束，请点击完成";
				} else if (isJiaodanType == 1) {
					comp_str = "洗车结束，请点击完成";
				}
				tv_handle_jh.setText(comp_str);
				rf_latitude = repair.getLatitude();
				rf_longitude = repair.getLongitude();
				iv_handle_wancheng.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						RepairInfoCompleteAsy rica = new RepairInfoCompleteAsy(
								context, infocode, repair.getPboid(), "14");
						rica.execute();
					}
				});
				jde_factory = 1;
			} else if (oy == 1 && ep == 7) {
				ib_one_key_help.setVisibility(View.GONE);// 隐藏一键按钮
				ll_rescute_handle.setVisibility(View.VISIBLE);
				iv_handle_huanyijia.setVisibility(View.GONE);// 隐藏更换按钮
				iv_handle_tongyi.setVisibility(View.GONE);// 隐藏同意按钮
				iv_handle_wancheng.setVisibility(View.VISIBLE);// 显示完成按钮

				tv_handle_jh.setText("点击完成");
				// getFactory() is used here as a phone number. Tapping the name starts
				// ACTION_CALL, which Android allows only with the CALL_PHONE permission.
				final String tele = repair.getFactory();
				if (tele == null || "".equals(tele)) {
					tv_handle_facrotyname.setText("匿名人接单");
				} else {
					tv_handle_facrotyname.setText("接单人：" + tele);
					tv_handle_facrotyname.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									Intent intent = new Intent(
											Intent.ACTION_CALL, Uri
													.parse("tel:" + tele));
									RescueFragment.this.startActivity(intent);
								}
							});
				}
				rf_latitude = repair.getLatitude();
				rf_longitude = repair.getLongitude();
				iv_handle_wancheng.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						RepairInfoCompleteAsy rica = new RepairInfoCompleteAsy(
								context, infocode, repair.getPboid(), "14");
						rica.execute();
					}
				});
				jde_factory = 1;
			} else if (oy == 1 && ep == 16) {
				ib_one_key_help.setVisibility(View.VISIBLE);
				iv_handle_wancheng.setVisibility(View.GONE);// 隐藏完成按钮
				iv_handle_huanyijia.setVisibility(View.VISIBLE);// 显示更换按钮
				iv_handle_tongyi.setVisibility(View.VISIBLE);// 显示同意按钮
				ll_rescute_handle.setVisibility(View.GONE);
				// Removing the record makes every later isRepairInfo call and handler tick see no
				// order.
				sph.deleteRepairInfo(context);
				jde_factory = 0;
			} else if (oy == 1 && ep == 4 || oy == 1 && ep == 8) {// 取消
				cloerOrder();
			}
			// Confirms cancellation with a text chosen by isJiaodanType, then sends
			// RepairInfoCloerAsy with usercode and infocode.
			tv_handle_guanbi.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String str_end = "确定取消吗？";
					if (isJiaodanType == 0) {
						str_end = "确定取消【一键救援】吗？";
					} else if (isJiaodanType == 1) {
						str_end = "确定取消洗车吗？";
					}
					AlertDialog.Builder alertDialog = new AlertDialog.Builder(
							context).setTitle("请确认").setMessage(str_end);
					alertDialog.setPositiveButton("是",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									RepairInfoCloerAsy rica = new RepairInfoCloerAsy(
											context, usercode, infocode,
											RescueFragment.this);
									rica.execute();
								}
							});
					alertDialog.setNegativeButton("否", null);
					alertDialog.show();
				}
			});

		}

	}

	/**
	 * Refreshes only when the pushed code matches the code recorded in the waiting state.
	 */
	public void jdOrdefGoll(String infocode) {
		Log.i("CarService", "my_infocode:" + this.infocode + "======jdOrdefGoll:"
				+ infocode);
		if (this.infocode.equals(infocode)) {
			isRepairInfo();
		}
	}

	public void jdOrdefOK() {
		isRepairInfo();
	}

	public void jdOrdefQRover(String wqd_ordercode) {
		if (this.infocode.equals(wqd_ordercode)) {
			isRepairInfo();
		}
	}

	/**
	 * Compares against the code of the freshly stored record instead of infocode, so it works even
	 * when infocode was never assigned.
	 */
	public void jdOrdefAll(String wqd_ordercode) {
		Repair repair = sph.getRepairInfo(context);
		String this_code = repair.getOrdercode();
		if (this_code.equals(wqd_ordercode)) {
			isRepairInfo();
		}
	}

	private void mapMarkerClick() {
		// Trims the marker title and builds the appointment view for it. A non-empty title also
		// shows that view in an InfoWindow at the marker, with y offset -100. Returning true
		// consumes the click, and errors are printed.
		myBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				Log.i("CarService", "---点击标签--title:" + marker.getTitle().trim());
				try {
					String title = marker.getTitle().trim();
					appointmentview.methodView(context, RescueFragment.this,
							title, j_latitude, j_longitude);
					if (title == null || "".equals(title)) {

					} else {
						LatLng ll = marker.getPosition();
						View uiipview = appointmentview.getView();
						InfoWindow mInfoWindow = new InfoWindow(uiipview, ll,
								-100);
						myBaiduMap.showInfoWindow(mInfoWindow);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return true;
			}
		});
	}

	/**
	 * Shows the cancelling state, reached from isRepairInfo for elonging 4 or 8. Both greyed
	 * buttons get no-op listeners and the close text is cleared. For elonging 8 the buttons are
	 * also hidden and a waiting message is shown. Resetting runCount restarts the 60-second retry
	 * window used by mHandler.
	 */
	public void cloerOrder() {
		Repair repair = sph.getRepairInfo(context);
		ib_one_key_help.setVisibility(View.GONE);// 隐藏一键按钮
		ll_rescute_handle.setVisibility(View.VISIBLE);
		iv_handle_huanyijia.setBackgroundResource(change_g);
		iv_handle_tongyi.setBackgroundResource(agree_g);
		if (repair.getElonging_type() == 4) {

		} else if (repair.getElonging_type() == 8) {
			ib_one_key_help.setVisibility(View.GONE);// 隐藏一键按钮
			ll_rescute_handle.setVisibility(View.VISIBLE);
			iv_handle_huanyijia.setVisibility(View.GONE);// 隐藏更换按钮
			iv_handle_tongyi.setVisibility(View.GONE);// 隐藏同意按钮
			tv_handle_facrotyname.setVisibility(View.VISIBLE);
			tv_handle_jh.setText("等待结束");
		}
		iv_handle_huanyijia.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		iv_handle_tongyi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		tv_handle_facrotyname.setText("正在取消，请等待...");
		tv_handle_guanbi.setText("");
		runCount = 0;
	}

	// -------------------------------------------百度地图----------------------------
	public class MyLocationListenner implements BDLocationListener {
		private Context context;

		public MyLocationListenner(Context context) {
			this.context = context;
		}

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Fixes that arrive after the map view is gone are dropped.
			if (location == null || mMapView == null) {
				return;
			}
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();

			myBaiduMap.setMyLocationData(locData);
			// 按照经纬度确定地图位置
			if (isFirstLoc) {
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				myBaiduMap.animateMapStatus(u);
				
				latitude = location.getLatitude();
				longitude = location.getLongitude();
				// ------------------------搜索地址
				mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ll));
				SharedPreferencesHelper.putString(getActivity(), "latitude",
						Double.toString(latitude));
				SharedPreferencesHelper.putString(getActivity(), "longitude",
						Double.toString(longitude));
				SharedPreferencesHelper.putString(getActivity(), "address",
						location.getAddrStr());
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	// ------------------定位数据设定------------------
	private int deng_date = 60;
	private int law_date = 60 * 3;

	public int count_mLocation = 0;
	private LocationClient mLocationClient = null;// 定位Client
	boolean isFirstLoc = true;
	boolean isVisible = true;

	/**
	 * Sets up the 60-second gcj02 client. Callback 0 and every 20th refresh j_latitude and
	 * j_longitude. Callback 0 and every lang_dialing-th clear factorylist and reload it. For
	 * example, callbacks 0, 20 and 40 move the coordinates, while 0, 120 and 240 reload. Since 120
	 * is a multiple of 20, a reload always uses coordinates updated in the same callback.
	 */
	private void InitLocationLa() {
		mLocationClient = new LocationClient(context);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(tempMode);
		option.setCoorType(tempcoor);
		int span = 60 * 1000;
		option.setScanSpan(span);
		option.setIsNeedAddress(false); // 否以获取到具体信息
		mLocationClient.setLocOption(option);
		mLocationClient.registerLocationListener(new BDLocationListener() {
			public void onReceiveLocation(BDLocation location) {
				if (location != null) {
					if (count_mLocation == 0 || count_mLocation % 20 == 0) {
						j_latitude = location.getLatitude();
						j_longitude = location.getLongitude();
					}
					if (count_mLocation == 0
							|| count_mLocation % lang_dialing == 0) {
						if (factorylist != null) {
							factorylist.clear();
						}
						FactoryLaLoAsy flla = new FactoryLaLoAsy(context,
								j_latitude, j_longitude, factorylist,
								RescueFragment.this, 1, 1);
						flla.execute();
					}
					count_mLocation++;
				}
			}

			public void onReceivePoi(BDLocation location) {
			}
		});
	}

	public void logMarket() {
		// Hands the map, screen width, factorylist and Markerlist to MarketFactoryAsy.
		MarketFactoryAsy mfa = new MarketFactoryAsy(context, myBaiduMap,
				screenWidth, factorylist, Markerlist);
		mfa.execute();
	}

	// ---------------计算距离
	public int logMsg() {
		int result = -1;
		try {
			if (j_latitude >= 0d && j_longitude >= 0d && rf_latitude >= 0d
					&& rf_longitude >= 0d) {
				LatLng start = new LatLng(j_latitude, j_longitude);
				LatLng end = new LatLng(rf_latitude, rf_longitude);
				Log.i("CarService", "==RescueFragment==开始===j_latitude:"
						+ j_latitude + "==j_longitude:" + j_longitude);
				Log.i("CarService", "==RescueFragment==结束===rf_latitude:"
						+ rf_latitude + "==rf_longitude:" + rf_longitude);
				if (rf_latitude < 0d || rf_longitude < 0d) {
				} else {
					double distance = DistanceUtil.getDistance(start, end);
					result = (int) distance;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Handles each one-second tick. It reads the stored order afresh, and a missing record counts
	 * as (0,0). The message's what is not read; runCount is read directly. Waiting orders show
	 * elapsed time, and at exactly law_date (180 s) the order is closed. Cancelled orders are
	 * retried through ordercloer. Any other state just shows the elapsed time.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			Repair repair = sph.getRepairInfo(context);
			int orderType = 0;
			int elongingType = 0;
			if (repair != null) {
				orderType = repair.getOrder_type();
				elongingType = repair.getElonging_type();
			}
			if (orderType == 0) {
				if (elongingType > 0) {
					// The equality test fires once, on the tick when runCount reaches 180. Later
					// ticks do nothing until the state changes.
					if (runCount < law_date) {
						tv_handle_djs.setText("用时" + runCount / 60 + "分" + runCount
								% 60 + "秒");
					} else if (runCount == law_date) {
						RepairInfoCloerAsy rica = new RepairInfoCloerAsy(
								context, usercode, infocode, RescueFragment.this);
						rica.execute();

						// In the foreground the user must confirm before the local record is
						// reset. After onStop it is reset at once.
						if (isVisible) {
							String message = "";
							if (isJiaodanType == 0) {
								message = "应答超时,请重新叫单【一键救援】!";
							} else if (isJiaodanType == 1) {
								message = "应答超时,请重新叫单洗车!";
							} else {
								message = "应答超时,请重新叫单!";
							}

							AlertDialog.Builder b = new AlertDialog.Builder(
									context)
									.setTitle("您好！")
									.setMessage(message)
									.setPositiveButton(
											"确定",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													ordercloer();
												}
											});
							b.show();

						} else {
							ordercloer();
						}
					}

				} else {
					// With nothing waiting, the counter is held at 0, so the timeout counts from
					// when waiting begins.
					runCount = 0;
				}
			} else if (orderType == 1) {
				if (elongingType == 4 || elongingType == 8) {
					// The first three ticks call ordercloer at once. After that, ordercloer runs
					// only once runCount passes deng_date, and otherwise a countdown shows; for
					// example, runCount 45 shows 15 seconds left. When the counter reaches 6 it
					// wraps to 0 and is then raised to 1, so two more immediate calls follow.
					if (quxiao_count < 3) {
						ordercloer();
						quxiao_count++;
					} else {
						if (quxiao_count == (3 * 2)) {
							quxiao_count = 0;
						}
						if (runCount > deng_date) {
							ordercloer();
						} else {
							int js_count = deng_date - runCount;
							tv_handle_djs.setText("您取消叫单有些频繁，请等待" + js_count
									+ "秒再试！");
						}
						quxiao_count++;
					}
				} else {
					tv_handle_djs.setText("用时" + runCount / 60 + "分" + runCount
							% 60 + "秒");
				}

			} else {
				tv_handle_djs.setText("用时" + runCount / 60 + "分" + runCount % 60
						+ "秒");
			}
		}
	};

	private Context context;

	/**
	 * Started only when MainActivity.isRescueFragment is 0, so recreating the view does not add a
	 * second counter. The loop sends a tick and then adds one to runCount each second, until onDestroy interrupts it.
	 */
	private void jishiDgo() {
		thread_handle = new Thread() {
			public void run() {
				while (!isInterrupted()) {
					// Posting before sleeping lets the first tick show the seeded runCount.
					mHandler.sendEmptyMessage(runCount);
					try {
						Thread.sleep(1000L);
					} catch (InterruptedException e) {
						// An interrupt from onDestroy during the sleep ends the loop.
						return;
					}
					runCount++;
				}
			}
		};
		thread_handle.start();
	}

	/**
	 * Resets the order kept by the last isRepairInfo call to (0,0), stores it, and redraws, which
	 * brings back the idle panel. Nothing happens if isRepairInfo found no record.
	 */
	private void ordercloer() {
		if (repair != null) {
			repair.setOrder_type(0);// -1 默认 0=不叫单 1=叫单
			repair.setElonging_type(0);// 0=没链接 1=叫单
			sph.setRepairInfo(context, repair);
			isRepairInfo();
		}
	}

	/**
	 * Returns true only when the top activity of the most recent task has the given class name.
	 * Any exception gives false.
	 */
	private boolean isForeground(Context context, String className) {
		boolean bool = false;
		try {
			if ((context == null) || (TextUtils.isEmpty(className))) {
				bool = false;
			}
			ActivityManager am = (ActivityManager) context
					.getSystemService("activity");

			List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
			if ((list != null) && (list.size() > 0)) {
				ComponentName cpn = ((ActivityManager.RunningTaskInfo) list
						.get(0)).topActivity;
				if (className.equals(cpn.getClassName()))
					bool = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return bool;
	}

}
