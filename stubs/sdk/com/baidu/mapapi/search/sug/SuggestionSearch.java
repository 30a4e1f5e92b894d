// Stand-in for Baidu Map SDK's com.baidu.mapapi.search.sug.SuggestionSearch: suggestions need
// Baidu's data, so every request is answered with no suggestions, posted to the listener on the
// main looper as the SDK delivers it.
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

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
		final OnGetSuggestionResultListener target = listener;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (target != null) {
					target.onGetSuggestionResult(new SuggestionResult());
				}
			}
		});
		return true;
	}
}
