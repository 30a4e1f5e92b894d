/*
 * Lets the user replace the head picture, either from the camera or from SelectHeadPicActivity.
 * onActivityResult turns either answer into a bitmap and shows it. saveHead then writes it as a
 * JPEG to the app's private files/head.jpg and stores that path under "headpic", which onCreate
 * reads back on the next visit.
 */
package com.ralrinex.repaircar.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.sharesdk.classic.InitHandleClass;

import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.helper.SharedPreferencesHelper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 修改头像：拍照或从相册（SelectHeadPicActivity，结果码 1，extra "path"）选一张图，缩小后存为
 * files/head.jpg，路径记在偏好 "headpic"。
 */
public class EditPhotoActivity extends Activity {

	private static final int ALBUM_REQUEST = 1;
	private static final int CAMERA_REQUEST = 2;
	/**
	 * The smallest width and height an album picture is kept at or above when it is subsampled.
	 */
	private static final int HEAD_SIZE = 200;

	private InitHandleClass ihc = new InitHandleClass();
	private ImageView iv_editphoto_head;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ihc.before(this);
		setContentView(R.layout.activity_edit_photo);
		ihc.after(this);

		iv_editphoto_head = (ImageView) findViewById(R.id.iv_editphoto_head);
		String headpic = SharedPreferencesHelper.getString(this, "headpic", "");
		if (!"".equals(headpic) && new File(headpic).exists()) {
			iv_editphoto_head.setImageBitmap(BitmapFactory.decodeFile(headpic));
		}
	}

	/** 拍照 */
	public void takePhoto(View v) {
		startActivityForResult(new Intent("android.media.action.IMAGE_CAPTURE"), CAMERA_REQUEST);
	}

	/** 从相册选择 */
	public void choosePhoto(View v) {
		startActivityForResult(new Intent(this, SelectHeadPicActivity.class), ALBUM_REQUEST);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both branches read from data, so with no data the current picture is left unchanged.
		if (data == null) {
			return;
		}
		Bitmap head = null;
		// The picker answers with result code 1 rather than RESULT_OK, so the two sources check
		// different codes.
		if (requestCode == ALBUM_REQUEST && resultCode == 1) {
			head = decodeScaled(data.getStringExtra("path"));
		} else if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK && data.getExtras() != null) {
			// The camera returns a small thumbnail in "data".
			head = (Bitmap) data.getExtras().get("data");
		}
		if (head != null) {
			iv_editphoto_head.setImageBitmap(head);
			saveHead(head);
		}
	}

	private Bitmap decodeScaled(String path) {
		if (path == null) {
			return null;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		// Doubles the sample size while both halved sides stay at least HEAD_SIZE. For 1600x1200:
		// size 2 gives 800x600, 4 gives 400x300, and 8 would give 200x150, so it stops at 4. A
		// file that cannot be read leaves sample at 1, and the second decode then returns null.
		while (opts.outWidth / (sample * 2) >= HEAD_SIZE && opts.outHeight / (sample * 2) >= HEAD_SIZE) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opts);
	}

	private void saveHead(Bitmap head) {
		// It is always the same file, so each new picture overwrites the last. The "headpic"
		// preference is written only after the JPEG has been written without an exception.
		File file = new File(getFilesDir(), "head.jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			head.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			SharedPreferencesHelper.putString(this, "headpic", file.getAbsolutePath());
			Toast.makeText(this, "头像已更新", Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "头像保存失败", Toast.LENGTH_SHORT).show();
		}
	}

	public void gotoBack(View v) {
		finish();
	}
}
