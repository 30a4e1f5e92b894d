/*
 * Lets the user pick a point on a Baidu map and returns it to the caller. Location updates move
 * the my-location dot, the first fix becomes the initial pick, and later map taps replace it. pick
 * stores the point, marks it and starts a reverse geocode whose answer fills in address. confirm
 * returns the latest point and address. MapActivity changes only the result code and title,
 * through pickResultCode and pickTitle.
 */
package com.ralrinex.repaircar.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.classic.InitHandleClass;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.ralrinex.repaircar.R;

/**
 * 在地图上选择我的位置：先定位到当前位置，点地图可改选；确定后以结果码
 * OrderPayActivity.ADDESS_WDWZ_RETURN 返回 extras "latitude"、"longitude"、"address"。
 * MapActivity uses the same screen for the rescue location.
 */
public class MapShoppingActivity extends Activity {

	private InitHandleClass ihc = new InitHandleClass();
	private BaiduMap baiduMap;
	private LocationClient mLocClient;
	private GeoCoder geoCoder;
	private Marker pickMarker;
	private TextView tv_map_address;
	/**
	 * Cleared by the first fix, so later updates only move the dot and never override a point the
	 * user tapped.
	 */
	private boolean isFirstLoc = true;
	/**
	 * A pair of 0 values means nothing has been picked yet; confirm will not return while both are
	 * 0.
	 */
	private double latitude = 0;
	private double longitude = 0;
	private String address = "";

	/** Result code of the answer. */
	protected int pickResultCode() {
		return OrderPayActivity.ADDESS_WDWZ_RETURN;
	}

	protected String pickTitle() {
		return "我的位置";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ihc.before(this);
		setContentView(R.layout.activity_map);
		ihc.after(this);

		((TextView) findViewById(R.id.tv_map_title)).setText(pickTitle());
		tv_map_address = (TextView) findViewById(R.id.tv_map_address);
		MapView mapView = (MapView) findViewById(R.id.mapv_map);
		baiduMap = mapView.getMap();
		baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(16).build()));
		baiduMap.setMyLocationEnabled(true);
		baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			@Override
			public void onMapClick(LatLng latLng) {
				// A tap carries no address, so pick shows the waiting text until the reverse
				// geocode answers.
				pick(latLng, "");
			}

			@Override
			public boolean onMapPoiClick(MapPoi mapPoi) {
				// Tapping a point of interest does not change the pick.
				return false;
			}
		});

		geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
			@Override
			public void onGetGeoCodeResult(GeoCodeResult result) {
			}

			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
				// A failed lookup keeps the address already set, such as the location's own
				// address on the first fix. The fallback text appears only when that is empty too.
				if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR
						&& result.getAddress() != null) {
					address = result.getAddress();
				}
				tv_map_address.setText("".equals(address) ? "未能获取该位置的地址" : address);
			}
		});

		findViewById(R.id.ll_map_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.ll_map_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirm();
			}
		});

		mLocClient = new LocationClient(this);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// bd09ll coordinates are the ones the Baidu map uses, so a fix can be drawn and returned
		// without conversion.
		option.setCoorType("bd09ll");
		option.setIsNeedAddress(true);
		// Asks for a fix every 1000 ms until onDestroy stops the client.
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				if (location == null) {
					return;
				}
				baiduMap.setMyLocationData(new MyLocationData.Builder().accuracy(location.getRadius())
						.direction(100).latitude(location.getLatitude())
						.longitude(location.getLongitude()).build());
				// The first fix is the initial choice.
				if (isFirstLoc) {
					isFirstLoc = false;
					pick(new LatLng(location.getLatitude(), location.getLongitude()),
							location.getAddrStr());
				}
			}

			public void onReceivePoi(BDLocation poiLocation) {
			}
		});
		mLocClient.start();
	}

	/** Marks the chosen point, centres the map on it and looks up its address. */
	private void pick(LatLng ll, String addr) {
		latitude = ll.latitude;
		longitude = ll.longitude;
		address = addr == null ? "" : addr;
		tv_map_address.setText("".equals(address) ? "正在获取地址..." : address);
		// Only one pick marker is kept; the old one is removed before the new one is added.
		if (pickMarker != null) {
			pickMarker.remove();
		}
		pickMarker = (Marker) baiduMap.addOverlay(new MarkerOptions().position(ll)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_center)).zIndex(9));
		baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(ll));
		// The answer arrives later, in the listener set up in onCreate, which writes address and
		// the label.
		geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(ll));
	}

	@Override
	protected void onDestroy() {
		// Stops the one-second location updates before the activity is destroyed.
		mLocClient.stop();
		super.onDestroy();
	}

	private void confirm() {
		if (latitude == 0 && longitude == 0) {
			Toast.makeText(this, "正在获取位置，请稍后！", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("latitude", latitude);
		intent.putExtra("longitude", longitude);
		intent.putExtra("address", address);
		// The caller tells the two screens apart by this code: OrderPayActivity.ADDESS_WDWZ_RETURN
		// here, and 3 from MapActivity.
		setResult(pickResultCode(), intent);
		finish();
	}
}
