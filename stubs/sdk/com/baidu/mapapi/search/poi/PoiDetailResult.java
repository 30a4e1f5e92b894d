// Stand-in for Baidu Map SDK's com.baidu.mapapi.search.poi.PoiDetailResult: the app sends no POI
// search, so none is ever made.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public final class PoiDetailResult extends SearchResult {
	private PoiDetailResult() {
		super(ERRORNO.RESULT_NOT_FOUND);
	}
}
