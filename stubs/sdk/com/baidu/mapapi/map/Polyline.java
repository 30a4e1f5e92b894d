// Stand-in for Baidu Map SDK's com.baidu.mapapi.map.Polyline: a line through points, as the route
// overlays draw it.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public final class Polyline extends Overlay {
	final List<LatLng> points;
	final int color;

	Polyline(List<LatLng> points, int color) {
		this.points = points;
		this.color = color;
	}
}
