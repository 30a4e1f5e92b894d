// Stand-in for Baidu Map SDK's com.baidu.mapapi.search.sug.SuggestionResult: always "not found"
// here, with an empty suggestion list.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public final class SuggestionResult extends SearchResult {
	SuggestionResult() {
		super(ERRORNO.RESULT_NOT_FOUND);
	}

	public List<SuggestionInfo> getAllSuggestions() {
		return new ArrayList<SuggestionInfo>();
	}

	public static class SuggestionInfo {
		public String key;
	}
}
