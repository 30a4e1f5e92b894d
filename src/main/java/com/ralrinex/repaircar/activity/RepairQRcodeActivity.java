/*
 * Shows a QR code built from the "qrcodevalue" extra with the app logo, plus a caption from
 * "qrcodetext" that falls back to a default prompt. When the value is empty no code is generated
 * and the image view keeps whatever the layout gives it. Tapping ll_qrcode_ditu closes the screen.
 */
package com.ralrinex.repaircar.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.classic.InitHandleClass;
import cn.sharesdk.classic.QRcodeGeneration;

import com.ralrinex.repaircar.R;

public class RepairQRcodeActivity extends Activity {
	
	private InitHandleClass ihc=new InitHandleClass();
	private ImageView iv_repair_qrcode_img;//维修二维码图片
	private TextView tv_repair_qrcode_text;//提示说明
	private LinearLayout ll_qrcode_ditu;//返回
	private QRcodeGeneration qrg;//二维码生成类
	private Bitmap mIcon;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ihc.before and ihc.after wrap setContentView in this order.
		ihc.before(this);
		setContentView(R.layout.activity_repair_qrcode);
		ihc.after(this);
		screen();
	}
	//页面初始化
	private void screen(){
		ll_qrcode_ditu=(LinearLayout) findViewById(R.id.ll_qrcode_ditu);
		iv_repair_qrcode_img=(ImageView) findViewById(R.id.iv_repair_qrcode_img);
		tv_repair_qrcode_text=(TextView) findViewById(R.id.tv_repair_qrcode_text);
		
		// getExtras() is used without a null check, so the starting intent must carry extras.
		Bundle extras = getIntent().getExtras();
		String values = extras.getString("qrcodevalue", "");
		String text = extras.getString("qrcodetext", "请检修人员扫描二维码！");
		
		//默认logo
		mIcon = BitmapFactory.decodeResource(getResources(), R.drawable.logomax);
		if(!"".equals(values)){
			qrg=new QRcodeGeneration(mIcon,this);
			// onSC receives the target image view together with the encoded value.
			qrg.onSC(iv_repair_qrcode_img, values);
		}
		tv_repair_qrcode_text.setText(text);
		ll_qrcode_ditu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// No items are added, so the options menu is empty.
		return true;
	}

}
