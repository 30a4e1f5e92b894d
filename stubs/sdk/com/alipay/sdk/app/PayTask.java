// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask. There is no Alipay here: pay() answers
// "user cancelled" (resultStatus 6001) unless a test sets another answer with setAnswer. On a paid
// answer (9000) it first does what Alipay's servers do: posts the notify to the order's notify_url.
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayTask {
	public static final String CANCELLED = "resultStatus={6001};memo={用户取消};result={}";
	private static volatile String answer = CANCELLED;

	/** For tests only: the result string pay() returns. */
	public static void setAnswer(String result) {
		answer = result;
	}

	public PayTask(Activity activity) {
	}

	public synchronized String pay(String orderInfo, boolean isShowPayLoading) {
		if (answer.contains("resultStatus={9000}")) {
			notifyPaid(orderInfo);
		}
		return answer;
	}

	/** The seller's notify_url gets out_trade_no, total_fee and trade_status TRADE_SUCCESS, as a form post. */
	private static void notifyPaid(String orderInfo) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(field(orderInfo, "notify_url")).openConnection();
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			try (OutputStream out = c.getOutputStream()) {
				out.write(("out_trade_no=" + URLEncoder.encode(field(orderInfo, "out_trade_no"), "UTF-8") + "&total_fee="
						+ URLEncoder.encode(field(orderInfo, "total_fee"), "UTF-8") + "&trade_status=TRADE_SUCCESS").getBytes("UTF-8"));
			}
			c.getInputStream().close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static String field(String orderInfo, String name) {
		Matcher m = Pattern.compile(name + "=\"([^\"]*)\"").matcher(orderInfo);
		return m.find() ? m.group(1) : "";
	}
}
