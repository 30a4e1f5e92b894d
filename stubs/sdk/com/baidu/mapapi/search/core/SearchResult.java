// Stand-in for Baidu Map SDK's com.baidu.mapapi.search.core.SearchResult: the base of every search
// answer; error says whether it holds a result.
package com.baidu.mapapi.search.core;

public class SearchResult {
	public ERRORNO error;

	public SearchResult(ERRORNO error) {
		this.error = error;
	}

	public enum ERRORNO {
		NO_ERROR, RESULT_NOT_FOUND, AMBIGUOUS_ROURE_ADDR
	}
}
