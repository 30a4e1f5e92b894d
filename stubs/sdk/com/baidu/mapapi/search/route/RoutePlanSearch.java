// Stand-in for Baidu Map SDK's com.baidu.mapapi.search.route.RoutePlanSearch: without Baidu's road
// data, a driving search answers one straight route from the start through the pass-by points to
// the end, its length the sum of the great-circle distances. The answer is posted to the listener
// on the main looper, as the SDK delivers it.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class RoutePlanSearch {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetRoutePlanResultListener listener;

	private RoutePlanSearch() {
	}

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	public void destroy() {
		listener = null;
	}

	public boolean drivingSearch(DrivingRoutePlanOption option) {
		List<LatLng> points = new ArrayList<LatLng>();
		points.add(option.from.location);
		for (PlanNode node : option.passBy) {
			points.add(node.location);
		}
		points.add(option.to.location);
		double metres = 0;
		for (int i = 1; i < points.size(); i++) {
			metres += DistanceUtil.getDistance(points.get(i - 1), points.get(i));
		}
		final DrivingRouteResult result = new DrivingRouteResult(
				Collections.singletonList(new DrivingRouteLine(points, (int) Math.round(metres))));
		final OnGetRoutePlanResultListener target = listener;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (target != null) {
					target.onGetDrivingRouteResult(result);
				}
			}
		});
		return true;
	}
}
