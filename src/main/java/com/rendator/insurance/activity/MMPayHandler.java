/*
 * Takes messages from the MM purchase callback on the activity's thread. Code 10000 logs the text
 * b_2.a gives for the status, and 10001 passes the purchase result to handleMMPayResult. The
 * progress dialog is dismissed for every message, and exceptions are swallowed.
 */
package com.rendator.insurance.activity;

import android.os.Handler;
import android.os.Message;

import com.rendator.insurance.payment.callback.PurchaseResult;
import com.rendator.insurance.util.CommonUtil;

import mm.purchasesdk.b_2;

class MMPayHandler extends Handler {
	final BaseInsureActivity activity;

	MMPayHandler(BaseInsureActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		try {
			activity.dismissProgressDialog();
			Integer statusCode = 0;
			switch (msg.what) {
			// 初始化结果
			case 10000: {
				statusCode = (Integer) msg.obj;
				CommonUtil
						.logWarning("Insurance_MMPay", "初始化："
								+ b_2.a(statusCode.intValue()));
				break;
			}
			// 订购结果
			case 10001: {
				PurchaseResult result = (PurchaseResult) msg.obj;
				activity.handleMMPayResult(result);
				break;
			}
			}
			super.handleMessage(msg);
		} catch (Exception ex) {

		}
	}
}
