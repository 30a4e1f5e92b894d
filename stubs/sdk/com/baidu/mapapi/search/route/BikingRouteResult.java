// Stand-in for Baidu Map SDK's com.baidu.mapapi.search.route.BikingRouteResult: the answer to a
// biking search, which the app never sends.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public final class BikingRouteResult extends SearchResult {
	private BikingRouteResult() {
		super(ERRORNO.RESULT_NOT_FOUND);
	}
}
