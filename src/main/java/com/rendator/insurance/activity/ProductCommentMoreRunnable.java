/*
 * Fetches the next page of reviews after those already loaded and posts it to the activity's
 * handler with code 3.
 */
package com.rendator.insurance.activity;

import android.os.Message;

import com.rendator.insurance.InsuranceManager;

/**
 * 加载更多评论列表
 * 
 */
class ProductCommentMoreRunnable implements Runnable {
	final ProductActivity activity;
	
	ProductCommentMoreRunnable(ProductActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		// minId is the topicReviewId of the last loaded comment, or 0 when none are loaded, which
		// asks for the same first page that the initial load requests.
		int minId = 0;
		if(this.activity.comments != null && this.activity.comments.size() > 0){
			 minId = this.activity.comments.get(this.activity.comments.size()-1).getTopicReviewId();
		}
		// 远程访问网站，获取加载更多评论
		Message msg = this.activity.handler.obtainMessage();
		msg.obj = InsuranceManager.getInstance(this.activity.getApplicationContext()).queryTopicReviews(this.activity.sortId, this.activity.pageSize, minId);
		// The handler merges this result into comments.
		msg.what = 3;
		msg.sendToTarget();
	}
}
