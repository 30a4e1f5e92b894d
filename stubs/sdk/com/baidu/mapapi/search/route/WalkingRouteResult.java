// Stand-in for Baidu Map SDK's com.baidu.mapapi.search.route.WalkingRouteResult: the answer to a
// walking search, which the app never sends.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public final class WalkingRouteResult extends SearchResult {
	private WalkingRouteResult() {
		super(ERRORNO.RESULT_NOT_FOUND);
	}
}
