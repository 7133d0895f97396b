/*
 * Queries one policy by keyword on a background thread and posts it to the activity's
 * resultHandler, with what set to 2 and the page in arg1.
 */
package com.rendator.insurance.activity;

import android.os.Message;

import com.rendator.insurance.InsuranceDataManager;

class PolicyDetailQueryTask  implements Runnable {
	
	final PolicyQueryActivity activity;
	
	private final String keyword;
	private final int page;

	PolicyDetailQueryTask(PolicyQueryActivity activity, final String keyword, final int page) {
		this.activity = activity;
		this.keyword = keyword;
		this.page = page;
	}

	@Override
	public void run() {
		Message message = this.activity.resultHandler.obtainMessage();
		message.obj = InsuranceDataManager.getInstance(this.activity.getApplicationContext())
				.queryPolicy(this.keyword);
		// In PolicyQueryHandler, what 2 opens the order screen for the policy and passes arg1
		// along as the page.
		message.what = 2;
		message.arg1 = this.page;
		message.sendToTarget();
	}
}
