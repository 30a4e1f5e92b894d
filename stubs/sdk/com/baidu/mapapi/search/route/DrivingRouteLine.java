// Stand-in for Baidu Map SDK's com.baidu.mapapi.search.route.DrivingRouteLine: one route of a
// driving answer, as a single step whose way points are the route's corners, and its length in
// metres.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

import java.util.Collections;
import java.util.List;

public final class DrivingRouteLine {
	private final DrivingStep step;
	private final int distance;

	DrivingRouteLine(List<LatLng> points, int distance) {
		this.step = new DrivingStep(points);
		this.distance = distance;
	}

	public int getDistance() {
		return distance;
	}

	public List<DrivingStep> getAllStep() {
		return Collections.singletonList(step);
	}

	public static final class DrivingStep {
		private final List<LatLng> wayPoints;

		DrivingStep(List<LatLng> wayPoints) {
			this.wayPoints = wayPoints;
		}

		public List<LatLng> getWayPoints() {
			return wayPoints;
		}
	}
}
