/*
 * A grid picker of device images taken from MediaStore. It lists only images that have a mini
 * thumbnail. Tapping a cell returns that image's full file path under "path" with result code 1
 * and closes the picker.
 */
package com.ralrinex.repaircar.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore.Images.Media;
import android.provider.MediaStore.Images.Thumbnails;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.sharesdk.classic.InitHandleClass;

import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.adapter.SelectPicAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SelectHeadPicActivity extends Activity {

	private SelectPicAdapter adapter;

	/**
	 * Each entry holds the keys "id", "path" and "thumbnail". The adapter shares this list, so
	 * filling it and then notifying updates the grid.
	 */
	private ArrayList<Map<String, String>> arrayList;

	private GridView gridView;

	private Map<Integer, String> localPicMap;

	private InitHandleClass ihc = new InitHandleClass();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ihc.before(this);
		setContentView(R.layout.activity_select_head_pic);
		ihc.after(this);

		arrayList = new ArrayList<Map<String, String>>();
		gridView = (GridView) findViewById(R.id.gridView);

		adapter = new SelectPicAdapter(this, arrayList);
		gridView.setAdapter(adapter);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				intent.putExtra("path", arrayList.get(position).get("path"));
				// The caller gets result code 1 rather than RESULT_OK and must check for that
				// value.
				setResult(1, intent);
				finish();
			}
		});
		// The list is filled after the adapter is attached, so the notify call is needed to show
		// the rows.
		getColumnData();
		adapter.notifyDataSetChanged();
	}

	@SuppressLint("UseSparseArrays")
	private void getColumnData() {
		localPicMap = new HashMap<Integer, String>();
		ContentResolver testcr = this.getContentResolver();

		String[] projection = { Media.DATA, Media._ID };

		String[] thumbProjection = new String[] { Thumbnails._ID,
				Thumbnails.DATA };

		// Queries every external image with no filter and the provider's default order.
		Cursor cur = testcr.query(Media.EXTERNAL_CONTENT_URI, projection,
				null, null, null);

		cur.moveToFirst();

		while (!cur.isAfterLast()) {
			int _idColumn = cur.getColumnIndex(Media._ID);
			int dataColumn = cur.getColumnIndex(Media.DATA);
			int _id = cur.getInt(_idColumn);
			String image_path = cur.getString(dataColumn);
			// Kind 1 is MediaStore's MINI_KIND thumbnail.
			Cursor thumbCur = Thumbnails.queryMiniThumbnail(testcr, _id, 1,
					thumbProjection);

			// Images without a mini thumbnail are skipped, so grid positions can differ from
			// cursor positions.
			if (thumbCur.getCount() > 0) {
				thumbCur.moveToFirst();
				// Index 1 is Thumbnails.DATA, following the order in thumbProjection.
				String data = thumbCur.getString(1);
				localPicMap.put(cur.getPosition(), image_path);
				HashMap<String, String> hash = new HashMap<String, String>();
				hash.put("id", String.valueOf(_id));
				hash.put("path", image_path);
				hash.put("thumbnail", data);
				arrayList.add(hash);
			}
			// The thumbnail cursor is closed on every pass, including when it found no rows.
			thumbCur.close();
			cur.moveToNext();
		}
		cur.close();
	}

	public void gotoBack(View v) {
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean Refresh = false;
		// The back key finishes the activity and returns false instead of passing the event on.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			gotoBack(null);
		} else {
			Refresh = super.onKeyDown(keyCode, event);
		}
		return Refresh;
	}

}
