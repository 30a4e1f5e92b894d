/*
 * Shows a full-screen map where each tap adds a route point. The first tap places a start marker.
 * The second and later taps request a driving route from the first point to the last, passing
 * through any points in between. The route result is drawn with one reused DrivingRouteOverlay.
 * Meanwhile a LocationClient reports fixes about once a second to the map's my-location layer, and
 * the first fix also centres the map and records stlla, stNode and city. The route search object
 * is destroyed in onStop and rebuilt in onStart, and the location client is stopped and restarted
 * the same way.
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
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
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

/**
 * Registers itself as the route-plan listener, but only driving results are acted on; the biking,
 * transit and walking callbacks do nothing.
 */
public class SetPathDialog extends Dialog implements
		OnGetRoutePlanResultListener {

	private Context context;
	/**
	 * The location listener checks this for null before using the map.
	 */
	MapView mMapView = null;
	private BaiduMap mBaiduMap;
	private RoutePlanSearch mSearch;
	public MyLocationListenner myListener = new MyLocationListenner();
	private LocationClient mLocClient;
	/**
	 * Stays true until the first location fix arrives, so centring and recording the start happen
	 * once.
	 */
	private boolean isFirstLoc = true;

	OverlayOptions end_oo;
	OverlayOptions start_oo;
	Marker marker;
	/**
	 * Shared by the first location fix and the first map tap, and whichever comes later wins;
	 * test() places the start marker here.
	 */
	LatLng stlla;
	LatLng enlla;
	private boolean useDefaultIcon = false;
	/**
	 * After a successful search this refers to the same object as dr_overlay.
	 */
	OverlayManager routeOverlay = null;
	DrivingRouteOverlay dr_overlay;
	// 开始节点
	PlanNode stNode;
	// 结束节点
	PlanNode enNode;

	/**
	 * Holds the tapped nodes in tap order: index 0 is the route start, the last entry is the end,
	 * and any entries between are pass-by points.
	 */
	List<PlanNode> plannodeList;

	String city;

	@SuppressLint("InflateParams")
	public SetPathDialog(Context context) {
		super(context, R.style.Dialog_Fullscreen);
		this.context = context;
		LayoutInflater mInflater = LayoutInflater.from(context);
		View view = mInflater.inflate(R.layout.dialog_path_map, null);
		setContentView(view);

		plannodeList = new ArrayList<PlanNode>();

		mMapView = (MapView) view.findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

			@Override
			public void onMapClick(LatLng arg0) {

				// Only the very first tap moves stlla, so the start marker sits where the user
				// tapped rather than at the located position.
				if (plannodeList.size() == 0) {
					stlla = arg0;
				}
				PlanNode pn = PlanNode.withLocation(arg0);
				plannodeList.add(pn);
				// Must run after the add, because test() chooses its branch from the new list
				// size.
				test();

			}

			@Override
			public boolean onMapPoiClick(MapPoi arg0) {
				return false;
			}

		});
		mSearch = RoutePlanSearch.newInstance();
		mSearch.setOnGetRoutePlanResultListener(this);
		// A single overlay is created up front and reused for every search result.
		dr_overlay = new DrivingRouteOverlay(mBaiduMap);
		mBaiduMap.setMyLocationEnabled(true);
		mLocClient = new LocationClient(context);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		// bd09ll coordinates match the Baidu map, so fixes can be plotted directly;
		// setScanSpan(1000) asks for a fix about every second.
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setAddrType("all");
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		// Starts locating as soon as the dialog is built, before it is shown.
		mLocClient.start();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// onStop destroys and nulls mSearch, so reopening the dialog needs a fresh instance here
		// before any tap can search.
		if (mSearch == null) {
			mSearch = RoutePlanSearch.newInstance();
			mSearch.setOnGetRoutePlanResultListener(this);
		}
		if (!mLocClient.isStarted()) {
			mLocClient.start();
		}
	}

	@Override
	protected void onStop() {
		// Stops location updates while the dialog is not visible; onStart restarts them.
		mLocClient.stop();
		if (mSearch != null) {
			mSearch.destroy();
			mSearch = null;
		}
		super.onStop();
	}

	/**
	 * Branches on how many points have been tapped. With 1 it only draws the start marker at
	 * stlla. With 2 it searches from node 0 to node 1. With more it uses node 0 as start, the last
	 * node as end and the rest as pass-by points; for example, 4 taps give from 0, passBy [1, 2],
	 * to 3.
	 */
	public void test() {
		if (plannodeList.size() == 1) {
			BitmapDescriptor bitmap = BitmapDescriptorFactory
					.fromResource(R.drawable.icon_st);

			MarkerOptions markerOptions = new MarkerOptions().icon(bitmap)
					.position(stlla);
			marker = (Marker) mBaiduMap.addOverlay(markerOptions);
		} else if (plannodeList.size() == 2) {
			marker.remove();
			PlanNode pnStart = plannodeList.get(0);
			PlanNode pnEnd = plannodeList.get(1);
			DrivingRoutePlanOption dro = new DrivingRoutePlanOption();
			dro.from(pnStart);
			dro.to(pnEnd);
			mSearch.drivingSearch(dro);

		} else {
			marker.remove();
			List<PlanNode> list = new ArrayList<PlanNode>();
			PlanNode pnStart = plannodeList.get(0);
			PlanNode pnEnd = plannodeList.get(plannodeList.size() - 1);
			// Runs from 1 to size-2 so that the first and last nodes are left out of the pass-by
			// list.
			for (int i = 1; i < plannodeList.size() - 1; i++) {
				list.add(plannodeList.get(i));
			}
			mSearch.drivingSearch((new DrivingRoutePlanOption()).from(pnStart)
					.passBy(list).to(pnEnd));
		}
	}

	@Override
	public void onGetBikingRouteResult(BikingRouteResult arg0) {

	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {

		SearchResult.ERRORNO orrNo = result.error;
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(context, "抱歉，未找到结果", Toast.LENGTH_SHORT)
					.show();
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			mBaiduMap.setOnMarkerClickListener(dr_overlay);
			routeOverlay = dr_overlay;
			dr_overlay.setData(result.getRouteLines().get(0));
			dr_overlay.addToMap();
			dr_overlay.zoomToSpan();

			Log.d("sk", "距离是：" + result.getRouteLines().get(0).getDistance());
		}

	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult arg0) {

	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult arg0) {

	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		/**
		 * Every fix updates the my-location layer using the fix's accuracy radius and a fixed
		 * direction of 100; only the first fix also pans the map and records the start point and
		 * city.
		 */
		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;
			// 构造定位数据
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			// 设置定位数据
			mBaiduMap.setMyLocationData(locData);
			LatLng ll;
			if (isFirstLoc) {
				isFirstLoc = false;
				ll = new LatLng(location.getLatitude(), location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
				BitmapDescriptor center = null;
				center = BitmapDescriptorFactory
						.fromResource(R.drawable.map_center);

				start_oo = new MarkerOptions().position(ll).icon(center)
						.zIndex(9);
				// Until the user taps, the route start defaults to the first located position.
				stlla = ll;
				stNode = PlanNode.withLocation(stlla);
				city = location.getCity();
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * Returns the start and terminal icons only while useDefaultIcon is true, and null otherwise.
	 */
	private class MyTransitRouteOverlay extends TransitRouteOverlay {

		public MyTransitRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public BitmapDescriptor getStartMarker() {
			if (useDefaultIcon) {
				return BitmapDescriptorFactory.fromResource(R.drawable.icon_st);
			}
			return null;
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			if (useDefaultIcon) {
				return BitmapDescriptorFactory.fromResource(R.drawable.icon_en);
			}
			return null;
		}
	}

}
