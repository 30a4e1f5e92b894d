/*
 * Settings screen: it shows a QR image built from the stored user code, reports and clears the
 * cache size, and links to the password, label and address screens. onCreate prepares the helper
 * objects before init. init reads the user code, wires each row's click handler and fills in the
 * cache size. The exit row opens a dialog with two choices. One leaves the app by bringing up the
 * home screen and killing the process. The other, labelled for logout, calls
 * pininjection.injection().
 */
package com.ralrinex.repaircar.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.classic.InitHandleClass;
import cn.sharesdk.classic.Qrma;

import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.bean.PinInjection;
import com.ralrinex.repaircar.helper.SharedPreferencesHelper;
import com.ralrinex.repaircar.tool.DataCleanManager;

import java.io.File;

public class SettingActivity extends Activity {
	private InitHandleClass ihc = new InitHandleClass();
	private PinInjection pininjection;
	private Qrma qrma;
	private ImageView btn_edit_delete;
	private RelativeLayout rl_setting_tc;
	private RelativeLayout rl_updatepass_ists;
	private RelativeLayout rl_lable_ists;
	private RelativeLayout rl_lable_address;
	private Bitmap mIcon;
	// 160--->二维码边长
	private int IMAGE_HALFWIDTH = 80;
	private int QR_SIZE = 1600;
	// 二维码颜色值
	int FOREGROUND_COLOR = 0xff000000;
	// 背景颜色
	int BACKGROUND_COLOR = 0xffffffff;
	TextView tvCacheSize;

	private SharedPreferencesHelper sph = new SharedPreferencesHelper();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ihc.before(this);
		setContentView(R.layout.activity_setting);
		ihc.after(this);
		// qrma must exist before init runs, because init uses it to render the QR code into
		// btn_edit_delete.
		qrma = new Qrma(this);
		mIcon = BitmapFactory
				.decodeResource(this.getResources(), R.drawable.logomax);
		init();
	}
	
	protected void init() {
		tvCacheSize = (TextView) findViewById(R.id.tv_cache_size);
		btn_edit_delete = (ImageView) findViewById(R.id.btn_edit_delete);
		// The user code defaults to an empty string when none is stored; the same value feeds both
		// the QR image and the LableActivity extras.
		String sercode = SharedPreferencesHelper.getString(this, "usercode", "");
		qrma.onSC(btn_edit_delete, sercode);
		readCacheSize();
		pininjection = new PinInjection(this, this);
		rl_setting_tc = (RelativeLayout) findViewById(R.id.rl_setting_tc);
		rl_setting_tc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(SettingActivity.this)
						.setTitle("退出")
						.setMessage("确定吗？")
						.setPositiveButton("退出系统", new DialogInterface.OnClickListener() {
							// The home intent is launched first so the launcher comes to the
							// front, and then the process is killed outright instead of finishing
							// activities one by one.
							public void onClick(DialogInterface dialog,
									int which) {
								//回到Home界面
								Intent intent = new Intent(Intent.ACTION_MAIN);
								intent.addCategory(Intent.CATEGORY_HOME);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
								//结束Process（进程）
								android.os.Process.killProcess(android.os.Process.myPid());
							}
						})
						.setNeutralButton("注销登陆",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										pininjection.injection();
									}
								}).show();

			}
		});

		rl_updatepass_ists = (RelativeLayout) findViewById(R.id.rl_updatepass_ists);
		rl_updatepass_ists.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(SettingActivity.this, UpdatePassActivity.class);
				startActivity(intent);
			}
		});

		rl_lable_ists = (RelativeLayout) findViewById(R.id.rl_lable_ists);
		rl_lable_ists.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// LableActivity receives regist "0" together with the user code from this screen.
				bundle.putString("regist", "0");
				bundle.putString("usercode", sercode);
				intent.putExtras(bundle);
				intent.setClass(SettingActivity.this, LableActivity.class);
				startActivity(intent);
			}
		});
		
		rl_lable_address = (RelativeLayout) findViewById(R.id.rl_lable_address);
		rl_lable_address.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// Passes lai_type 0 as the only extra to the address screen.
				bundle.putInt("lai_type", 0);
				intent.putExtras(bundle);
				intent.setClass(SettingActivity.this, ReceiptAddressActivity.class);
				startActivity(intent);
			}
		});
	}
	/**
	 * Public with a single View parameter, matching the signature of layout onClick handlers; it
	 * clears the internal cache and then re-reads the size shown.
	 */
	public void doCleanCache(View view) {
		DataCleanManager.cleanInternalCache(this);
		readCacheSize();
	}

	public void readCacheSize() {
		try {
			// The size is measured from the external cache directory; any exception leaves the
			// label showing its previous text.
			File cacheDir = this.getExternalCacheDir();
			double size = DataCleanManager.getFolderSize(cacheDir);
			String strSize = DataCleanManager.getFormatSize(size);
			tvCacheSize.setText(strSize);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void gotoBack(View view) {
		finish();
	}
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		boolean tmp_b = false;
		// Back finishes the activity and returns false; every other key goes to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Passing null works here because gotoBack never uses its parameter.
			gotoBack(null);
		} else {
			tmp_b = super.onKeyDown(keyCode, event);
		}
		return tmp_b;
	}
}
