/*
 * Fetches the first page of reviews for the activity's sortId, pageSize items from id 0, and posts
 * the list with code 1 so that the handler builds the comment list for the first time.
 */
package com.rendator.insurance.activity;

import android.os.Message;

import com.rendator.insurance.InsuranceManager;

/**
 * 加载评论列表
 * 
 */
class ProductCommentLoadRunnable implements Runnable {
	final ProductActivity activity;
	
	ProductCommentLoadRunnable(ProductActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		Message msg = this.activity.handler.obtainMessage();
		msg.obj = InsuranceManager.getInstance(this.activity.getApplicationContext()).queryTopicReviews(this.activity.sortId, this.activity.pageSize, 0);
		msg.what = 1;
		msg.sendToTarget();
	}
}
