// Stand-in for Baidu Map SDK's com.baidu.mapapi.search.geocode.GeoCoder, over the stand-in's short
// place list (com.baidu.mapapi.search.Places) in place of Baidu's data. A reverse geocode answers the
// nearest place within 300 m of the point (haversine, DistanceUtil): its whole address and one POI of
// its name, at the point asked. A geocode answers the first place in the city asked (an empty city:
// any) whose name or whole address holds the text asked, at that place's position. Anything else is
// "not found". Answers are posted to the listener on the main looper as the SDK delivers them.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.Places;
import com.baidu.mapapi.utils.DistanceUtil;

public final class GeoCoder {
	private static final double NEAR_M = 300;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	/** Drops the listener and any answer not yet delivered. */
	public void destroy() {
		listener = null;
		handler.removeCallbacksAndMessages(null);
	}

	public boolean geocode(GeoCodeOption option) {
		Places.Place found = null;
		for (Places.Place p : Places.all()) {
			if (p.inCity(option.city) && p.holds(option.address)) {
				found = p;
				break;
			}
		}
		final GeoCodeResult result = new GeoCodeResult(found == null ? null : found.location);
		final OnGetGeoCoderResultListener target = listener;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (target != null) {
					target.onGetGeoCodeResult(result);
				}
			}
		});
		return true;
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		Places.Place nearest = null;
		double best = 0;
		for (Places.Place p : Places.all()) {
			double d = option.location == null ? Double.MAX_VALUE : DistanceUtil.getDistance(option.location, p.location);
			if (d <= NEAR_M && (nearest == null || d < best)) {
				nearest = p;
				best = d;
			}
		}
		final ReverseGeoCodeResult result = new ReverseGeoCodeResult(option.location, nearest);
		final OnGetGeoCoderResultListener target = listener;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (target != null) {
					target.onGetReverseGeoCodeResult(result);
				}
			}
		});
		return true;
	}
}
