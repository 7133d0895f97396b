/*
 * Submits the activity's insureOrder through InsuranceDataManager on a background thread, then
 * posts that same object to insureHandler as msgOrderResult, where its order id and error info are
 * checked.
 */
package com.rendator.insurance.activity;

import android.os.Message;

import com.rendator.insurance.InsuranceDataManager;

class SaveOrderTask implements Runnable {
	final BaseInsureActivity activity;

	SaveOrderTask(BaseInsureActivity activity) {
		this.activity = activity;
	}

	public void run() {
		InsuranceDataManager.getInstance(activity.getApplicationContext())
				.submitInsure(activity.insureOrder);
		Message msg = activity.insureHandler.obtainMessage();
		msg.obj = activity.insureOrder;
		msg.what = activity.msgOrderResult;
		msg.sendToTarget();
	}
}
