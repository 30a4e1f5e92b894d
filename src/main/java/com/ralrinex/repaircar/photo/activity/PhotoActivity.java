/*
 * Builds a checkable grid of every picture in external media: loadImages reads them newest first
 * into maps of id, path and check flag, pre-checking paths already held in Bimp.tempSelectBitmap
 * and counting them. Each tap flips one map's flag within the PublicWay.num limit and redraws the
 * grid and counter. doFinish replaces the shared Bimp list with the checked items in grid order
 * and returns RESULT_OK; gotoBack leaves it untouched.
 */
package com.ralrinex.repaircar.photo.activity;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore.Images.Media;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.classic.InitHandleClass;

import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.adapter.PhotoAlbumChoiceAdapter;
import com.ralrinex.repaircar.photo.util.Bimp;
import com.ralrinex.repaircar.photo.util.ImageItem;
import com.ralrinex.repaircar.photo.util.PublicWay;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 选择图片：本地相册的图片网格，最多选 PublicWay.num 张；"完成" 把所选图片作为 ImageItem 放入
 * Bimp.tempSelectBitmap（Bimp.max 同步），返回不带 extras。已选的图片进来时仍是选中状态。
 */
public class PhotoActivity extends Activity {

	private InitHandleClass ihc = new InitHandleClass();
	private ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
	private PhotoAlbumChoiceAdapter adapter;
	private TextView tv_photo_num;
	/**
	 * Number of maps whose check is "true"; loadImages and toggle keep it in step with the list,
	 * and it caps new selections.
	 */
	private int count = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ihc.before(this);
		setContentView(R.layout.activity_photo);
		ihc.after(this);

		tv_photo_num = (TextView) findViewById(R.id.showallphoto_headtitle);
		GridView gridView = (GridView) findViewById(R.id.showallphoto_myGrid);
		// Must run before the adapter is built and before showCount, since it fills list and sets
		// count.
		loadImages();
		adapter = new PhotoAlbumChoiceAdapter(list, this);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				toggle(position);
			}
		});
		showCount();
	}

	/** All local pictures, newest first; the ones already in Bimp start checked. */
	private void loadImages() {
		ArrayList<String> chosen = new ArrayList<String>();
		for (ImageItem item : Bimp.tempSelectBitmap) {
			chosen.add(item.getImagePath());
		}
		Cursor cur = getContentResolver().query(Media.EXTERNAL_CONTENT_URI,
				new String[] { Media._ID, Media.DATA }, null, null, Media.DATE_ADDED + " DESC");
		if (cur == null) {
			return;
		}
		while (cur.moveToNext()) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("id", cur.getString(0));
			map.put("path", cur.getString(1));
			// Matched by file path; a previously chosen picture missing from the media store is
			// not in list, so doFinish drops it.
			if (chosen.contains(cur.getString(1))) {
				map.put("check", "true");
				count++;
			}
			list.add(map);
		}
		cur.close();
	}

	private void toggle(int position) {
		HashMap<String, String> map = list.get(position);
		// Unchecking is always allowed; checking only while count is below the limit, e.g. with a
		// limit of 9 and 9 checked, a tenth tap shows the toast and changes nothing.
		if ("true".equals(map.get("check"))) {
			map.put("check", "false");
			count--;
		} else if (count < PublicWay.num) {
			map.put("check", "true");
			count++;
		} else {
			Toast.makeText(this, "最多选择" + PublicWay.num + "张图片", Toast.LENGTH_SHORT).show();
			return;
		}
		adapter.notifyDataSetChanged();
		showCount();
	}

	private void showCount() {
		tv_photo_num.setText("选择图片(" + count + "/" + PublicWay.num + ")");
	}

	/** 完成 */
	public void doFinish(View v) {
		// Cleared first so the result is exactly the checked set, an empty list when nothing is
		// checked.
		Bimp.tempSelectBitmap.clear();
		for (HashMap<String, String> map : list) {
			if ("true".equals(map.get("check"))) {
				ImageItem item = new ImageItem();
				item.setImageId(map.get("id"));
				item.setImagePath(map.get("path"));
				Bimp.tempSelectBitmap.add(item);
			}
		}
		// Keeps max equal to the list size after each finish.
		Bimp.max = Bimp.tempSelectBitmap.size();
		setResult(RESULT_OK);
		finish();
	}

	public void gotoBack(View v) {
		// Leaves Bimp untouched and sets no result, so the caller sees RESULT_CANCELED.
		finish();
	}
}
