// Stand-in for Baidu Map SDK's com.baidu.mapapi.search.poi.PoiSearch: the app sets a listener and never
// searches, so the listener is kept until destroy() and never called.
package com.baidu.mapapi.search.poi;

public final class PoiSearch {
	private OnGetPoiSearchResultListener listener;

	private PoiSearch() {
	}

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	public void destroy() {
		listener = null;
	}
}
