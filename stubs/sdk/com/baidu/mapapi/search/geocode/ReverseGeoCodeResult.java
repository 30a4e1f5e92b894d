// Stand-in for Baidu Map SDK's com.baidu.mapapi.search.geocode.ReverseGeoCodeResult: the point asked
// with the whole address of the place GeoCoder found there and one POI of its name, or "not found"
// (no location, no address, no POIs).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.Places;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public final class ReverseGeoCodeResult extends SearchResult {
	private final LatLng location;
	private final Places.Place place;

	ReverseGeoCodeResult(LatLng location, Places.Place place) {
		super(place == null ? ERRORNO.RESULT_NOT_FOUND : ERRORNO.NO_ERROR);
		this.location = place == null ? null : location;
		this.place = place;
	}

	public LatLng getLocation() {
		return location;
	}

	public String getAddress() {
		return place == null ? null : place.address();
	}

	public List<PoiInfo> getPoiList() {
		List<PoiInfo> pois = new ArrayList<PoiInfo>();
		if (place != null) {
			PoiInfo poi = new PoiInfo();
			poi.name = place.name;
			pois.add(poi);
		}
		return pois;
	}
}
