// Stand-in for Baidu Map SDK's com.baidu.mapapi.search.geocode.GeoCodeResult: always "not found"
// here (no location).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public final class GeoCodeResult extends SearchResult {
	GeoCodeResult() {
		super(ERRORNO.RESULT_NOT_FOUND);
	}

	public LatLng getLocation() {
		return null;
	}
}
