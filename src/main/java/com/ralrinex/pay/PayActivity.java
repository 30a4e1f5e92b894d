package com.ralrinex.pay;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.classic.InitHandleClass;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.utils.HttpUtils;

/**
 * 微信支付：extras "ordernum"、"orderid"、"price"、"exo"（及 PaymentMeansActivity 传来的其余项）。
 * "确认支付" sends a WeChat pay request for the order; WeChat answers in
 * com.ralrinex.repaircar.wxapi.WXPayEntryActivity. The prepay id and signature come from WeChat's
 * merchant server, which is not part of the app, so the request carries the order number and the notify URL.
 */
public class PayActivity extends Activity {

	/** Same app id as WXPayEntryActivity. */
	private static final String APP_ID = "YOUR_WX_APP_ID";

	private InitHandleClass ihc = new InitHandleClass();
	private String ordernum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ihc.before(this);
		setContentView(R.layout.activity_pay);
		ihc.after(this);

		Bundle b = getIntent().getExtras();
		ordernum = b.getString("ordernum", "");
		((TextView) findViewById(R.id.tv_pay_ordernum)).setText(ordernum);
		((TextView) findViewById(R.id.tv_pay_exo)).setText(b.getString("exo", ""));
		((TextView) findViewById(R.id.tv_pay_price)).setText("￥" + b.getFloat("price", 0));
	}

	/** 确认支付 */
	public void doPay(View v) {
		IWXAPI api = WXAPIFactory.createWXAPI(this, APP_ID);
		api.registerApp(APP_ID);
		PayReq req = new PayReq();
		req.appId = APP_ID;
		req.packageValue = "Sign=WXPay";
		req.nonceStr = String.valueOf(System.nanoTime());
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		req.transaction = ordernum;
		// where WeChat Pay confirms the payment to the backend: the notify URLs HttpUtils names (1 = appointment)
		req.extData = getIntent().getIntExtra("type", 0) == 1 ? HttpUtils.NEW_URL_WECACHPAY : HttpUtils.NEW_URL_PAY;
		api.sendReq(req);
		finish();
	}

	public void gotoBack(View v) {
		finish();
	}
}
