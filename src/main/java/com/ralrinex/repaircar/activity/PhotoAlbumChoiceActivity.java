/*
 * Shows the device's images in a grid and lets the user mark up to nine, then returns their ids,
 * paths and thumbnail paths. The grid is filled once, on the first window focus. getColumnData
 * queries MediaStore and keeps only images that have a mini thumbnail, as maps with "id", "path"
 * and "thumbnail" keys in arrayList, which the adapter shares. Taps toggle each map's "check"
 * entry and the count, and the button gathers the checked maps.
 */
package com.ralrinex.repaircar.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import cn.sharesdk.classic.InitHandleClass;

import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.adapter.PhotoAlbumChoiceAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 相册选择功能
 */
@SuppressLint("UseSparseArrays")
public class PhotoAlbumChoiceActivity extends Activity implements
		AdapterView.OnItemClickListener {
	private Button button;
	private GridView gridView;
	private ArrayList<HashMap<String, String>> arrayList;
	private PhotoAlbumChoiceAdapter adapter;
	private TextView tvPicNum;
	/**
	 * The three lists run in parallel: the same index in each refers to the same image. They are
	 * filled only when the button is pressed.
	 */
	private ArrayList<String> idList = new ArrayList<String>();// 存放被选中图片的ID集合
	private ArrayList<String> pathList = new ArrayList<String>();// 存放被选中图片的路径集合
	private ArrayList<String> thumbList = new ArrayList<String>();// 存放被选中图片的缩略图路径集合
	private Map<Integer, String> localPicMap;
	/**
	 * Number of maps whose "check" is "true", kept between 0 and 9 by onItemClick.
	 */
	private int count = 0;
	private InitHandleClass ihc = new InitHandleClass();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ihc.before(this);
		setContentView(R.layout.activity_album);
		ihc.after(this);
		button = (Button) findViewById(R.id.bt_wallet_tixian);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Walks arrayList in grid order, so the returned lists follow the order of the
				// MediaStore query.
				for (int i = 0; i < arrayList.size(); i++) {
					if ("true".equals(arrayList.get(i).get("check"))) {
						idList.add(arrayList.get(i).get("id"));
						pathList.add(arrayList.get(i).get("path"));
						thumbList.add(arrayList.get(i).get("thumbnail"));
					}
				}
				Intent intent = new Intent();
				intent.putStringArrayListExtra("idList", idList);
				intent.putStringArrayListExtra("pathList", pathList);
				intent.putStringArrayListExtra("thumbList", thumbList);
				// Result code 1 rather than RESULT_OK (-1), so the caller has to test for 1.
				setResult(1, intent);
				finish();
			}
		});

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) { // 设置gridview数据适配器
		super.onWindowFocusChanged(hasFocus);
		// The null check makes initView run only once, though focus can return many times.
		if (hasFocus && arrayList == null) {
			initView();
		}
	}

	private void initView() {
		tvPicNum = (TextView) findViewById(R.id.tv_pic_num);
		arrayList = new ArrayList<HashMap<String, String>>();
		gridView = (GridView) findViewById(R.id.gridView);
		adapter = new PhotoAlbumChoiceAdapter(arrayList,
				PhotoAlbumChoiceActivity.this);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);

		getColumnData();// 获取本地图片数据
		// Needed because the adapter was created while arrayList was still empty.
		adapter.notifyDataSetChanged();
	}

	/*获取本地图片*/
	private void getColumnData() {
		localPicMap = new HashMap<Integer, String>();
		ContentResolver testcr = getContentResolver();
		String[] projection = { MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID };
		// DATA comes second here so that thumbCur.getString(1) reads the thumbnail path.
		String[] thumbProjection = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA };
		Cursor cur = testcr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null,
				null, null);

		// On an empty result moveToFirst fails and isAfterLast is true, so the loop does not run.
		cur.moveToFirst();
		while (!cur.isAfterLast()) {
			int _idColumn = cur.getColumnIndex(MediaStore.Images.Media._ID);
			int dataColumn = cur.getColumnIndex(MediaStore.Images.Media.DATA);
			int _id = cur.getInt(_idColumn);
			String image_path = cur.getString(dataColumn);
			// 根据_id获取对应的缩略图
			Cursor thumbCur = MediaStore.Images.Thumbnails.queryMiniThumbnail(testcr, _id,
					MediaStore.Images.Thumbnails.MINI_KIND, thumbProjection);
			// Images without a mini thumbnail are skipped, so a grid position can differ from the
			// cursor position.
			if (thumbCur.getCount() > 0) {
				thumbCur.moveToFirst();
				String data = thumbCur.getString(1);
				localPicMap.put(cur.getPosition(), image_path);
				HashMap<String, String> hash = new HashMap<String, String>();
				hash.put("id", String.valueOf(_id));
				hash.put("path", image_path);
				hash.put("thumbnail", data);
				arrayList.add(hash);
			}
			// Closed on every pass, whether or not the image was kept.
			thumbCur.close();

			cur.moveToNext();
		}
		cur.close();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		HashMap<String, String> hashMap = arrayList.get(position);
		// A map without a "check" entry counts as unchecked.
		if (hashMap.get("check") != null && hashMap.get("check").equals("true")) {
			hashMap.put("check", "false");
			count--;
			arrayList.set(position, hashMap);
			adapter.notifyDataSetChanged();
			tvPicNum.setText("(" + count + "/9)");
		} else if (count < 9) {
			hashMap.put("check", "true");
			count++;
			arrayList.set(position, hashMap);
			adapter.notifyDataSetChanged();
			tvPicNum.setText("(" + count + "/9)");
		}

	}

	public void gotoBack(View v) {
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Closes without setResult, so the caller gets the default RESULT_CANCELED.
			gotoBack(null);
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
