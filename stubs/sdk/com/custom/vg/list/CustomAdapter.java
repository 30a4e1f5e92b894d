// Stand-in for com.custom.vg.list.CustomAdapter, the adapter of CustomListView.
package com.custom.vg.list;

import android.widget.BaseAdapter;

public abstract class CustomAdapter extends BaseAdapter {
	public CustomAdapter() {
		super();
	}
}
