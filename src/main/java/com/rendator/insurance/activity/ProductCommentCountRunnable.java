/*
 * Fetches the number of reviews for the activity's sortId and posts it to the activity's handler,
 * in arg1 with code 4, which ProductCommentHandler treats as the count reply.
 */
package com.rendator.insurance.activity;

import android.os.Message;

import com.rendator.insurance.InsuranceManager;

/**
 * 统计用户评论个数
 * 
 */
class ProductCommentCountRunnable implements Runnable {
	final ProductActivity activity;
	
	ProductCommentCountRunnable(ProductActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		// 远程获取评论个数
		Message msg = this.activity.handler.obtainMessage();
		msg.arg1 = InsuranceManager.getInstance(this.activity.getApplicationContext()).countTopicReviews(this.activity.sortId);
		msg.what = 4;
		msg.sendToTarget();
	}
}
