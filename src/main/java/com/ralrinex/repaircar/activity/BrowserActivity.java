/*
 * Shows a web page in a WebView whose settings are applied by InitHandleClass.viewMachen, with the
 * title and an optional call button taken from the intent extras.
 */
package com.ralrinex.repaircar.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.sharesdk.classic.InitHandleClass;

import com.ralrinex.repaircar.R;

/**
 * 网页浏览：extras "title"（标题）、"weburl"（地址）、"tele"（电话，非空时显示拨打按钮）。
 * Some callers pass no extras at all; the page then stays empty.
 */
public class BrowserActivity extends Activity {

	private InitHandleClass ihc = new InitHandleClass();
	private WebView wv_browser;
	private String tele = "";

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ihc.before(this);
		setContentView(R.layout.activity_browser);
		ihc.after(this);

		TextView tv_browser_title = (TextView) findViewById(R.id.tv_browser_title);
		TextView tv_browser_tele = (TextView) findViewById(R.id.tv_browser_tele);
		wv_browser = (WebView) findViewById(R.id.wv_browser);
		ihc.viewMachen(wv_browser);
		// A plain WebViewClient keeps followed links loading inside this WebView rather than
		// passing them to another app.
		wv_browser.setWebViewClient(new WebViewClient());

		String weburl = null;
		Bundle b = getIntent().getExtras();
		if (b != null) {
			// The title falls back to 详细信息 only when extras exist but carry no title; with no
			// extras, the layout's own text stays.
			tv_browser_title.setText(b.getString("title", "详细信息"));
			weburl = b.getString("weburl");
			tele = b.getString("tele", "");
		}
		if (tele != null && !"".equals(tele)) {
			tv_browser_tele.setVisibility(View.VISIBLE);
		}
		if (weburl != null && !"".equals(weburl)) {
			wv_browser.loadUrl(weburl);
		}
	}

	/** 拨打商家电话 */
	public void callTele(View v) {
		// Calls tele straight away. The button that triggers this is shown only when tele is
		// non-empty, so the number always comes from the extras.
		startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tele)));
	}

	public void gotoBack(View v) {
		finish();
	}

}
