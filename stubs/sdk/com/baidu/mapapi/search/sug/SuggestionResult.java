// Stand-in for Baidu Map SDK's com.baidu.mapapi.search.sug.SuggestionResult: the suggestions
// SuggestionSearch found, each keyed by a place's name, or "not found" with an empty list.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public final class SuggestionResult extends SearchResult {
	private final List<SuggestionInfo> suggestions = new ArrayList<SuggestionInfo>();

	SuggestionResult(List<String> keys) {
		super(keys.isEmpty() ? ERRORNO.RESULT_NOT_FOUND : ERRORNO.NO_ERROR);
		for (String key : keys) {
			SuggestionInfo info = new SuggestionInfo();
			info.key = key;
			suggestions.add(info);
		}
	}

	public List<SuggestionInfo> getAllSuggestions() {
		return suggestions;
	}

	public static class SuggestionInfo {
		public String key;
	}
}
