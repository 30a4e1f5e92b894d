// Stand-in for Baidu Map SDK's com.baidu.mapapi.search.sug.SuggestionSearch, over the stand-in's short
// place list (com.baidu.mapapi.search.Places) in place of Baidu's data: a request is answered with the
// places in the city asked (an empty city: any) whose name or whole address holds the keyword, each
// suggestion keyed by the place's name; none found is "not found". Answers are posted to the listener
// on the main looper as the SDK delivers them.
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.Places;

import java.util.ArrayList;
import java.util.List;

public final class SuggestionSearch {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetSuggestionResultListener listener;

	private SuggestionSearch() {
	}

	public static SuggestionSearch newInstance() {
		return new SuggestionSearch();
	}

	public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
		this.listener = listener;
	}

	public boolean requestSuggestion(SuggestionSearchOption option) {
		List<String> keys = new ArrayList<String>();
		for (Places.Place p : Places.all()) {
			if (p.inCity(option.city) && p.holds(option.keyword)) {
				keys.add(p.name);
			}
		}
		final SuggestionResult result = new SuggestionResult(keys);
		final OnGetSuggestionResultListener target = listener;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (target != null) {
					target.onGetSuggestionResult(result);
				}
			}
		});
		return true;
	}
}
