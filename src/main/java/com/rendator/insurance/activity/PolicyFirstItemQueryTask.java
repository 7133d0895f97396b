/*
 * Looks up the policy number of the first record in a list on a background thread, and posts the
 * result to resultHandler with what 2 and arg1 0.
 */
package com.rendator.insurance.activity;

import android.os.Message;

import com.rendator.insurance.InsuranceDataManager;
import com.rendator.insurance.model.PolicyRecord;

import java.util.ArrayList;

class PolicyFirstItemQueryTask implements Runnable {
	
	final PolicyQueryActivity activity;
	
	private final ArrayList<PolicyRecord> items;

	PolicyFirstItemQueryTask(PolicyQueryActivity activity, final ArrayList<PolicyRecord> items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public void run() {
		Message message = this.activity.resultHandler.obtainMessage();
		message.obj = InsuranceDataManager.getInstance(this.activity.getApplicationContext())
				.queryPolicy(this.items.get(0).getInsuPolicy());
		message.what = 2;
		message.arg1 = 0;
		message.sendToTarget();
	}
}
