// Stand-in for Baidu Map SDK's com.baidu.mapapi.search.geocode.GeoCodeResult: the position of the
// place GeoCoder found, or "not found" (no location).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public final class GeoCodeResult extends SearchResult {
	private final LatLng location;

	GeoCodeResult(LatLng location) {
		super(location == null ? ERRORNO.RESULT_NOT_FOUND : ERRORNO.NO_ERROR);
		this.location = location;
	}

	public LatLng getLocation() {
		return location;
	}
}
