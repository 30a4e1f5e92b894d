// Stand-in for Baidu Map SDK's com.baidu.mapapi.search.poi.PoiResult: the app sends no POI search,
// so none is ever made.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public final class PoiResult extends SearchResult {
	private PoiResult() {
		super(ERRORNO.RESULT_NOT_FOUND);
	}
}
