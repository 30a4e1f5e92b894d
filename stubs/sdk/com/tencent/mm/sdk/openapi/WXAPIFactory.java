// Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.WXAPIFactory. There is no WeChat app here:
// a sent request is kept in lastRequest for a run to read; a pay request is answered the way WeChat
// answers it, by starting the app's <package>.wxapi.WXPayEntryActivity with the result extras, which
// handleIntent turns into onResp. The pay answer is -2 (user cancelled) unless a test calls setPayAnswer.
// On a paid answer (0) it first does what WeChat Pay's servers do: posts the notify (out_trade_no =
// the request's transaction, result_code SUCCESS, as a form) to the notify URL the request carries in extData.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {
	private static final String EXTRA_COMMAND = "_wxapi_command_type";
	private static final String EXTRA_ERRCODE = "_wxapi_baseresp_errcode";
	private static final String EXTRA_TRANSACTION = "_wxapi_baseresp_transaction";
	private static final int COMMAND_PAY = 5;

	/** The last request given to sendReq (share or pay). */
	public static volatile BaseReq lastRequest;
	private static volatile int payAnswer = -2;

	/** For tests only: the errCode WeChat Pay answers with (0 paid, -1 error, -2 cancelled). */
	public static void setPayAnswer(int errCode) {
		payAnswer = errCode;
	}

	private static void notifyPaid(String url, String tradeNo) {
		try {
			java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			try (java.io.OutputStream out = c.getOutputStream()) {
				out.write(("out_trade_no=" + java.net.URLEncoder.encode(tradeNo, "UTF-8") + "&result_code=SUCCESS").getBytes("UTF-8"));
			}
			c.getInputStream().close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				lastRequest = req;
				if (req instanceof PayReq) {
					if (payAnswer == 0) {
						notifyPaid(((PayReq) req).extData, req.transaction);
					}
					String pkg = context.getPackageName();
					Intent intent = new Intent();
					intent.setComponent(new ComponentName(pkg, pkg + ".wxapi.WXPayEntryActivity"));
					intent.putExtra(EXTRA_COMMAND, COMMAND_PAY);
					intent.putExtra(EXTRA_ERRCODE, payAnswer);
					intent.putExtra(EXTRA_TRANSACTION, req.transaction);
					if (!(context instanceof Activity)) {
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					}
					context.startActivity(intent);
				}
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || intent.getIntExtra(EXTRA_COMMAND, 0) != COMMAND_PAY) {
					return false;
				}
				PayResp resp = new PayResp();
				resp.errCode = intent.getIntExtra(EXTRA_ERRCODE, -2);
				resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
