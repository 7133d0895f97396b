/*
 * On any message, whatever it carries, closes the bank-card screen's progress dialog and opens the
 * result screen for the activity's current order.
 */
package com.rendator.insurance.activity;

import android.os.Handler;
import android.os.Message;

class PayBankCardHandler extends Handler {

	final PayBankCardActivity activity;

	PayBankCardHandler(PayBankCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		this.activity.dismissProgressDialog();
		// 跳转到支付结果页面
		this.activity.openResultActivity(this.activity, this.activity.insureOrder);
	}
}
