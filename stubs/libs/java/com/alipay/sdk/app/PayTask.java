/*
 * Stand-in for Alipay's PayTask, the payer's cashier. No payment can be made here: pay answers at
 * once that the payer cancelled (resultStatus 6001).
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	public PayTask(Activity activity) {
	}

	/** Called off the main thread, as the real one must be; returns the provider's result text. */
	public String pay(String orderInfo, boolean isShowPayLoading) {
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}
}
