// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask. There is no Alipay here: pay() answers
// "user cancelled" (resultStatus 6001) unless a test sets another answer with setAnswer.
package com.alipay.sdk.app;

import android.app.Activity;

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
		return answer;
	}
}
