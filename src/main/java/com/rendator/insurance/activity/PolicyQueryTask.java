/*
 * Runs one policy search off the main thread and posts the result to resultHandler, with msg.what
 * set to the search type and arg1 to the page. Type 1 calls queryPolicy with the keyword; any
 * other type calls queryPolicyDetails.
 */
package com.rendator.insurance.activity;

import android.os.Message;

import com.rendator.insurance.InsuranceDataManager;

// 异步查询保单，结果交给resultHandler处理
class PolicyQueryTask implements Runnable{
	
	final PolicyQueryActivity activity;
	
	private final byte type;
	private final String keyword;
	private final int page;

	PolicyQueryTask(PolicyQueryActivity activity, final byte type, final String keyword,
			final int page) {
		this.activity = activity;
		this.type = type;
		this.keyword = keyword;
		this.page = page;
	}

	@Override
	public void run() {
		Message message = this.activity.resultHandler.obtainMessage();
		// Because what equals the type, PolicyQueryHandler reads a type-1 result as one policy and
		// a type-0 result as a list of records.
		if (this.type == 1) {
			message.obj = InsuranceDataManager.getInstance(this.activity.getApplicationContext())
					.queryPolicy(this.keyword);
			message.what = this.type;
			message.arg1 = this.page;
		} else {
			message.obj = InsuranceDataManager.getInstance(this.activity.getApplicationContext())
					.queryPolicyDetails(this.keyword);
			message.what = this.type;
			message.arg1 = this.page;
		}
		message.sendToTarget();
	}
}
