/*
 * Shows a full-screen QR code for an order. The text to encode is built from the intent extras and
 * the stored user code. screen() looks up the views and creates the qrma helper, and loginc() then
 * builds a JSON string and passes it with the image view to qrma.onSC. Tapping the full-screen
 * container or the close button finishes the page, while taps on rl_yypay_buan are handled without
 * closing it.
 */
package com.ralrinex.repaircar.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.sharesdk.classic.InitHandleClass;
import cn.sharesdk.classic.Qrma;

import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.helper.SharedPreferencesHelper;

public class YYPayQRActivity extends Activity {

	private int screenHeight;
	private int screenWidth;
	private String usercode;
	private Qrma qrma;
	private ImageView iv_yypay_qr;
	private LinearLayout ll_yypay_alls;
	private LinearLayout ll_yypay_guanbi;
	private RelativeLayout rl_yypay_buan;
	/**
	 * Both sizes are passed only to the Qrma constructor.
	 */
	private int IMAGE_HALFWIDTH = 120;
	private int QR_SIZE = 1200;
	private Bitmap mIcon;
	/**
	 * Opaque black and opaque white in ARGB form.
	 */
	int FOREGROUND_COLOR = 0xff000000;
	int BACKGROUND_COLOR = 0xffffffff;
	private InitHandleClass initHelper = new InitHandleClass(); // 初始化页面辅助类
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initHelper.before(this);

		setContentView(R.layout.activity_yypay_qr);
		initHelper.after(this);
		screen();
		loginc();
	}

	/* 屏幕匹配 */
	public void screen() {
		try {
			WindowManager wm = this.getWindowManager(); // 得到屏幕的宽度和高度
			screenWidth = wm.getDefaultDisplay().getWidth();
			screenHeight = wm.getDefaultDisplay().getHeight();
			ll_yypay_alls = (LinearLayout) this.findViewById(R.id.ll_yypay_alls); // 全屏点击事件
			ll_yypay_guanbi = (LinearLayout) this.findViewById(R.id.ll_yypay_guanbi); // 关闭
			iv_yypay_qr = (ImageView) this.findViewById(R.id.iv_yypay_qr);
			rl_yypay_buan = (RelativeLayout) this.findViewById(R.id.rl_yypay_buan);
			// If this fails, qrma stays null, so the onSC call in loginc throws and its catch
			// skips the click-listener setup.
			qrma = new Qrma(this, IMAGE_HALFWIDTH,QR_SIZE);
			mIcon = BitmapFactory.decodeResource(this.getResources(),R.drawable.logomax);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/* 数据处理 */
	public void loginc() {
		try {
			Bundle extras = getIntent().getExtras(); // 得到传过来的参数
			String sercode = extras.getString("qrcodetext", ""); // 要转二维码的内容
			String factoryid = extras.getString("factoryid", "");
			String orderid = extras.getString("orderid", "");
			// The user code comes from stored preferences, not from the intent extras.
			usercode = SharedPreferencesHelper.getString(YYPayQRActivity.this,"usercode", "");
			// For extras qrcodetext "A9", factoryid "F1", orderid "7" and user "U2", the text is
			// {"qrcode":"14","factoryid":"F1","ordercode":"A9","orderid":"7","usercode":"U2"};
			// note that ordercode carries the qrcodetext extra.
			String values = "{\"qrcode\":\"14\",\"factoryid\":\"" + factoryid
					+ "\",\"ordercode\":\""
					+ sercode + "\",\"orderid\":\"" + orderid + "\",\"usercode\":\""+usercode+"\"}";
			qrma.onSC(iv_yypay_qr, values);
			Log.i("repaircar", "YYPayQRActivity==loginc===========sercode:" + sercode);

			ll_yypay_alls.setOnClickListener(new View.OnClickListener() { // 全屏点击事件
				public void onClick(View v) { // 关闭页面
					YYPayQRActivity.this.finish();
				}
			});
			ll_yypay_guanbi.setOnClickListener(new View.OnClickListener() { // 关闭
				public void onClick(View v) { // 关闭页面
					YYPayQRActivity.this.finish();
				}
			});
			// With its own listener this view handles its taps itself, so tapping it does not
			// close the page the way the full-screen container does.
			rl_yypay_buan.setOnClickListener(new View.OnClickListener() { // 缓冲背景
				public void onClick(View v) { // 拦截点击，不关闭页面
					
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

}
