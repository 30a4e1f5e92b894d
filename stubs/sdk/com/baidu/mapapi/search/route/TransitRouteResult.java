// Stand-in for Baidu Map SDK's com.baidu.mapapi.search.route.TransitRouteResult: the answer to a
// transit search, which the app never sends.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public final class TransitRouteResult extends SearchResult {
	private TransitRouteResult() {
		super(ERRORNO.RESULT_NOT_FOUND);
	}
}
