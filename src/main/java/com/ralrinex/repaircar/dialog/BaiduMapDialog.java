/*
 * Builds a full-screen map dialog for one shop from a JSON string: it reads name, phone and
 * coordinates, marks the shop and centres on it, then starts location updates once a second. Each
 * fix moves the my-location dot; the first fix while the shop position is known also fires a
 * single driving route search, whose callback draws the first route returned. Location runs until
 * onStop, and the call button dials the parsed phone.
 */
package com.ralrinex.repaircar.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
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

import org.json.JSONObject;

/**
 * Full-screen map of one shop. paramsJson: {"factoryname","factorytele","latitude","longitude"}
 * (all strings). Shows the shop marker and the user's position, draws the driving route from the
 * user's first fix to the shop (as PathMapDialog does), and offers a call button.
 */
public class BaiduMapDialog extends Dialog implements OnGetRoutePlanResultListener {

	private Context context;
	private BaiduMap mBaiduMap;
	private LocationClient mLocClient;
	private RoutePlanSearch mSearch;
	private LatLng factoryLL;
	/**
	 * Starts as "" so the call button still builds a tel: URI when parsing fails before the phone
	 * is read.
	 */
	private String factorytele = "";
	/**
	 * Lets the route search run on one fix only, though the listener fires every second.
	 */
	private boolean isFirstLoc = true;

	@SuppressLint("InflateParams")
	public BaiduMapDialog(Context context, Activity activity, String paramsJson) {
		super(context, R.style.Dialog_Fullscreen);
		this.context = context;
		View v = LayoutInflater.from(context).inflate(R.layout.dialog_baidu_map, null);
		setContentView(v);

		String factoryname = "";
		// getString and parseDouble throw on a missing or non-numeric latitude or longitude; the
		// catch leaves factoryLL null, which skips the marker, the centring and the route search,
		// while the name and phone read before it are kept.
		try {
			JSONObject json = new JSONObject(paramsJson);
			factoryname = json.optString("factoryname");
			factorytele = json.optString("factorytele");
			factoryLL = new LatLng(Double.parseDouble(json.getString("latitude")),
					Double.parseDouble(json.getString("longitude")));
		} catch (Exception e) {
			e.printStackTrace();
		}
		((TextView) v.findViewById(R.id.tv_baidumap_name)).setText(factoryname);

		MapView mMapView = (MapView) v.findViewById(R.id.mapv_baidumap);
		mBaiduMap = mMapView.getMap();
		// Zoom 16 is set first; the later newLatLng update moves only the centre, so that zoom
		// holds until a route is drawn.
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(16).build()));
		if (factoryLL != null) {
			mBaiduMap.addOverlay(new MarkerOptions().position(factoryLL)
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.blue_factory_point)).zIndex(9));
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(factoryLL));
		}

		// Registered before location starts, so a search issued from the first fix has a listener
		// for its result.
		mSearch = RoutePlanSearch.newInstance();
		mSearch.setOnGetRoutePlanResultListener(this);

		// Without this layer enabled, setMyLocationData in the listener would draw no dot.
		mBaiduMap.setMyLocationEnabled(true);
		mLocClient = new LocationClient(context);
		mLocClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				if (location == null) {
					return;
				}
				// direction is fixed at 100 rather than taken from the fix; accuracy comes from
				// the fix radius.
				mBaiduMap.setMyLocationData(new MyLocationData.Builder().accuracy(location.getRadius())
						.direction(100).latitude(location.getLatitude())
						.longitude(location.getLongitude()).build());
				// The route is searched once, from the first fix.
				if (isFirstLoc && factoryLL != null) {
					// Cleared before searching so later fixes skip this block even when the search
					// fails; no retry is made.
					isFirstLoc = false;
					LatLng me = new LatLng(location.getLatitude(), location.getLongitude());
					mSearch.drivingSearch(new DrivingRoutePlanOption().from(PlanNode.withLocation(me))
							.to(PlanNode.withLocation(factoryLL)));
				}
			}

			public void onReceivePoi(BDLocation poiLocation) {
			}
		});
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// Asks for fixes in bd09ll, the coordinate type the Baidu map uses, so they can be placed
		// on it directly.
		option.setCoorType("bd09ll");
		// A fix every 1000 ms; each refreshes the dot, but only the first can start routing.
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();

		v.findViewById(R.id.ll_baidumap_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		v.findViewById(R.id.ll_baidumap_call).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// ACTION_CALL dials straight away instead of opening the dialer and needs the
				// CALL_PHONE permission; with no phone parsed the URI is just "tel:".
				BaiduMapDialog.this.context.startActivity(
						new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + factorytele)));
			}
		});
	}

	@Override
	protected void onStop() {
		// Stops the once-a-second updates; start is called only in the constructor, so a dialog
		// shown again after onStop receives no new fixes.
		mLocClient.stop();
		super.onStop();
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		// A null result or any error code, including no route found, ends with a toast and leaves
		// only the markers; isFirstLoc is already false, so no new search follows.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(context, "抱歉，未找到路线", Toast.LENGTH_SHORT).show();
			return;
		}
		// The overlay is made the map's marker-click listener before its markers are added.
		RouteOverlay overlay = new RouteOverlay(mBaiduMap);
		mBaiduMap.setOnMarkerClickListener(overlay);
		// Only the first returned route line is drawn; zoomToSpan then fits the view to it,
		// replacing the zoom 16 set earlier.
		overlay.setData(result.getRouteLines().get(0));
		overlay.addToMap();
		overlay.zoomToSpan();
	}

	/**
	 * Only driving searches are issued, so the walking, transit and biking callbacks stay empty.
	 */
	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
	}

	@Override
	public void onGetBikingRouteResult(BikingRouteResult result) {
	}

	/** Route line without its own start/end icons (the shop marker and my position show them). */
	private class RouteOverlay extends DrivingRouteOverlay {
		public RouteOverlay(BaiduMap baiduMap) {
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
