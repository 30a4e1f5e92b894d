/*
 * Shows a full-screen Baidu map dialog that follows the device location and draws a driving route
 * on it. The constructor sets up the map and a route search that reports back to this dialog. It
 * also sets up a location client that reports to the inner listener, then sends a fixed driving
 * search at once. Every location fix updates the my-location layer. Only the first fix recenters
 * the map and records the start point and city. Route results are drawn through the private
 * overlay subclass, and onStart and onStop resume or pause the map and the location client.
 */
package com.ralrinex.repaircar.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.ralrinex.repaircar.R;

import java.util.ArrayList;
import java.util.List;

public class PathMapDialog extends Dialog implements OnGetRoutePlanResultListener {
	
	private Context context;
	
	/**
	 * Set to the layout's map view in the constructor; the location listener returns early while
	 * it is null.
	 */
	MapView mMapView = null;
	private BaiduMap mBaiduMap;
	public MyLocationListenner myListener = new MyLocationListenner();
	private LocationClient mLocClient;
	/**
	 * Cleared after the first fix and never set back, so restarting location in onStart does not
	 * recenter the map again.
	 */
	private boolean isFirstLoc = true; // 是否首次定位
	private boolean useDefaultIcon = false;
	private RoutePlanSearch mSearch;
	OverlayOptions end_oo, start_oo;
	String city;
	LatLng stlla,enlla;
	PlanNode stNode, enNode;
	
	/**
	 * Created once in the constructor and reused for every successful route result.
	 */
	MyDrivingRouteOverlay dr_overlay;

	@SuppressLint("InflateParams")
	public PathMapDialog(Context context){
		super(context,R.style.Dialog_Fullscreen);
		this.context= context;
		
		View v = LayoutInflater.from(context).inflate(R.layout.dialog_path_map, null);
        setContentView(v);
        
        mMapView = (MapView) v.findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        
        // The result listener must be registered before test() runs below, because test() starts a
        // search whose result arrives through onGetDrivingRouteResult.
        mSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(this);
        
        dr_overlay = new MyDrivingRouteOverlay(mBaiduMap);
        
        mBaiduMap.setMyLocationEnabled(true);
        mLocClient = new LocationClient(context);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setAddrType("all");
        // A scan span of 1000 makes the client report a fix about every second rather than once,
        // so onReceiveLocation runs repeatedly.
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);
        mLocClient.start();
        
        test();
	}
	
	/**
	 * Builds one driving request from the first point, through the second and third as pass-by
	 * nodes, to the fourth, and sends it. The later from and to calls set the same two endpoints
	 * again.
	 */
	public void test(){
		
		 LatLng ll1 = new LatLng(41.806610, 123.436890);
		 LatLng ll2 = new LatLng(41.832403, 123.468742);
		 LatLng ll3 = new LatLng(41.842333, 123.488922);
		 LatLng ll4 = new LatLng(41.792453, 123.437662);

		  PlanNode pn1 = PlanNode.withLocation(ll1);
		  PlanNode pn2 = PlanNode.withLocation(ll2);
		  PlanNode pn3 = PlanNode.withLocation(ll3);
		  PlanNode pn4 = PlanNode.withLocation(ll4);
		  
		  
		  DrivingRoutePlanOption ss = new DrivingRoutePlanOption();
		  ss.from(pn1);
		  List<PlanNode> list = new ArrayList<PlanNode>();
		  list.add(pn2);
		  list.add(pn3);
		  ss.passBy(list);
		  ss.to(pn4);
		  
		  ss.from(pn1);
		  ss.to(pn4);
		  
		 mSearch.drivingSearch(ss);
		 
	}

	/**
	 * A null result shows the not-found toast and returns. A non-null result with an error also
	 * shows the toast, then falls through without drawing. Only NO_ERROR draws, and it always
	 * takes the first route line, so one route is shown even when several come back.
	 */
	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		
		SearchResult.ERRORNO e = result == null ? null : result.error;
		
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			
            Toast.makeText(context, "抱歉，未找到结果",  Toast.LENGTH_SHORT ).show();  
            if (result == null) {
            	return;
            }
		}

		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			
		}
		
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			
			// The overlay becomes the marker click listener before its data is set and added, and
			// zoomToSpan then fits the camera to the drawn route.
			mBaiduMap.setOnMarkerClickListener(dr_overlay);
			dr_overlay.setData(result.getRouteLines().get(0));
			dr_overlay.addToMap();
			dr_overlay.zoomToSpan();
			
			Log.d("sk", "距离是：" + result.getRouteLines().get(0).getDistance());
		}
	}
	
	 public class MyLocationListenner implements BDLocationListener {

			/**
			 * Runs on every fix and always updates the my-location dot, using the fix radius as
			 * accuracy and a fixed direction of 100. Only the first fix moves the camera, builds
			 * the start marker options, stores the start point and node, and reads the city.
			 */
			@Override
			public void onReceiveLocation(BDLocation location) {
				if (location == null || mMapView == null)
					return;
				MyLocationData locData = new MyLocationData.Builder().accuracy(
						location.getRadius())
				// 方向，顺时针0-360
						.direction(100).latitude(location.getLatitude())
						.longitude(location.getLongitude()).build();
				mBaiduMap.setMyLocationData(locData);
				if (isFirstLoc) {
					isFirstLoc = false;
					LatLng ll = new LatLng(location.getLatitude(), location
							.getLongitude());
					MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
					mBaiduMap.animateMapStatus(u);
					
					BitmapDescriptor bdd = BitmapDescriptorFactory.fromResource(R.drawable.map_center);
					start_oo = new MarkerOptions().position(ll).icon(bdd)
							.zIndex(9);
					
					stlla = ll;
					stNode = PlanNode.withLocation(stlla);
					
					city = location.getCity();
				}
			}

			public void onReceivePoi(BDLocation poiLocation) {
			}
		}

	@Override
	protected void onStart() {
		// Resumes the map view, and restarts the client only if it is stopped, since the
		// constructor already started it for the first show.
		super.onStart();
		mMapView.onResume();
		if (!mLocClient.isStarted()) {
			mLocClient.start();
		}
	}

	@Override
	protected void onStop() {
		// Location updates stop before the map pauses, so no fix reaches a paused map.
		mLocClient.stop();
		mMapView.onPause();
		super.onStop();
	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult transitResult) {
		
	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult walkingResult) {
		
	}
	
	@Override
	public void onGetBikingRouteResult(BikingRouteResult bikingResult) {
		
	}
	
	/**
	 * Driving overlay that returns null for both the start and terminal marker descriptors instead
	 * of supplying icons.
	 */
	private class MyDrivingRouteOverlay extends DrivingRouteOverlay {
		public MyDrivingRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public BitmapDescriptor getStartMarker() {
				return null;
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
				return null;
		}
	}
}
