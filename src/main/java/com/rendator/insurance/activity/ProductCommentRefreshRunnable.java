/*
 * Runs the same first-page query as the initial load (sortId, pageSize, id 0) but posts with code
 * 2, so the handler ends the pull-to-refresh and replaces the list instead of building it for the
 * first time.
 */
package com.rendator.insurance.activity;

import android.os.Message;

import com.rendator.insurance.InsuranceManager;

/**
 * 刷新评论列表
 * 
 */
class ProductCommentRefreshRunnable implements Runnable {
	final ProductActivity activity;
	
	ProductCommentRefreshRunnable(ProductActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		Message msg = this.activity.handler.obtainMessage();
		msg.obj = InsuranceManager.getInstance(this.activity.getApplicationContext())
				.queryTopicReviews(this.activity.sortId, this.activity.pageSize, 0);
		msg.what = 2;
		msg.sendToTarget();
	}
}
