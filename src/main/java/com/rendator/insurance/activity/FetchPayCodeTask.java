/*
 * Looks up, on a background thread, the pay code mapped to the order's policy days and posts it to
 * insureHandler as msgPayCodeFetched, with the payId in arg1.
 */
package com.rendator.insurance.activity;

import android.os.Message;

import com.rendator.insurance.InsuranceDataManager;

class FetchPayCodeTask implements Runnable {
	final BaseInsureActivity activity;
	private final int mode;

	FetchPayCodeTask(BaseInsureActivity activity, int payId) {
		this.activity = activity;
		mode = payId;
	}

	public void run() {
		Message message = activity.insureHandler.obtainMessage();
		message.what = activity.msgPayCodeFetched;
		message.arg1 = mode;
		message.obj = InsuranceDataManager
				.getInstance(activity.getApplicationContext()).getProductMapping(
						activity.insureOrder.getPolicyDays(), 15);
		activity.insureHandler.sendMessage(message);
	}
}
