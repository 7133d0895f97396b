/*
 * Reports a paid order through submitOnlinePayResult on a background thread and posts the reply to
 * insureHandler as msgPayResult. There, codes 0000 and 0004 count as accepted.
 */
package com.rendator.insurance.activity;

import android.os.Message;

import com.rendator.insurance.InsuranceDataManager;
import com.rendator.insurance.model.InsuranceOrder;

class SavePayResultTask implements Runnable {
	final BaseInsureActivity activity;
	private final InsuranceOrder order;

	SavePayResultTask(BaseInsureActivity activity, InsuranceOrder order) {
		this.activity = activity;
		this.order = order;
	}

	public void run() {
		Message msg = activity.insureHandler.obtainMessage(activity.msgPayResult);
		msg.obj = InsuranceDataManager.getInstance(activity.getApplicationContext()).submitOnlinePayResult(order);
		msg.sendToTarget();
	}
}
