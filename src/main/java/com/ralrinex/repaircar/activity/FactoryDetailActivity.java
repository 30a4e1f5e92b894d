/*
 * Shows one repair factory taken from the extras and offers a phone call and a map view. latitude
 * and longitude default to 0 when they are missing.
 */
package com.ralrinex.repaircar.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.classic.InitHandleClass;

import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.dialog.BaiduMapDialog;

/**
 * 雷达上找到的修理厂：extras "name"、"tel"、"latitude"、"longitude"。可拨打电话，位置在 BaiduMapDialog
 * 的地图上（含路线）查看。
 */
public class FactoryDetailActivity extends Activity {

	private InitHandleClass ihc = new InitHandleClass();
	private String name, tel;
	private double latitude, longitude;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ihc.before(this);
		setContentView(R.layout.activity_factory_detail);
		ihc.after(this);

		Intent intent = getIntent();
		name = intent.getStringExtra("name");
		tel = intent.getStringExtra("tel");
		latitude = intent.getDoubleExtra("latitude", 0);
		longitude = intent.getDoubleExtra("longitude", 0);

		((TextView) findViewById(R.id.tv_factorydetail_name)).setText(name);
		((TextView) findViewById(R.id.tv_factorydetail_tel)).setText(tel);
		((TextView) findViewById(R.id.tv_factorydetail_position)).setText(latitude + ", " + longitude);
	}

	/** 拨打电话 */
	public void callFactory(View v) {
		// Calls the tel extra directly, without a dial screen in between.
		startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel)));
	}

	/** 查看位置：与其他调用方相同的 JSON 参数 */
	public void showMap(View v) {
		// The parameters form one JSON object string in which every value is quoted, coordinates
		// included; latitude 31.2 becomes "31.2". name and tel are inserted exactly as received.
		String params = "{\"factoryname\":\"" + name + "\",\"factorytele\":\"" + tel
				+ "\",\"latitude\":\"" + latitude + "\",\"longitude\":\"" + longitude + "\"}";
		new BaiduMapDialog(this, this, params).show();
	}

	public void gotoBack(View v) {
		finish();
	}
}
