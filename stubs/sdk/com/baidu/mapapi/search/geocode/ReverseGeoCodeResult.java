// Stand-in for Baidu Map SDK's com.baidu.mapapi.search.geocode.ReverseGeoCodeResult: always "not
// found" here (no location, no address, no POIs).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public final class ReverseGeoCodeResult extends SearchResult {
	ReverseGeoCodeResult() {
		super(ERRORNO.RESULT_NOT_FOUND);
	}

	public LatLng getLocation() {
		return null;
	}

	public String getAddress() {
		return null;
	}

	public List<PoiInfo> getPoiList() {
		return new ArrayList<PoiInfo>();
	}
}
