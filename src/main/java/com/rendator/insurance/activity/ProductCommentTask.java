/*
 * Posts a product comment off the main thread. It sends the activity's sortId and the comment text
 * to addTopicReview, then delivers the result to the activity's handler with what 0.
 */
package com.rendator.insurance.activity;

import android.os.Message;

import com.rendator.insurance.InsuranceManager;

class ProductCommentTask  implements Runnable{
	
	final ProductClickListener owner;
	
	private final String comment;
	
	/**
	 * The text is taken at click time, so later edits to the comment box do not change what is
	 * sent.
	 */
	ProductCommentTask(ProductClickListener owner, String comment){
		this.owner = owner;
		this.comment = comment;
	}
	
	@Override
	public void run() {
		Message message = this.owner.activity.handler.obtainMessage();
		message.obj = InsuranceManager.getInstance(this.owner.activity.getApplicationContext())
				.addTopicReview(this.owner.activity.sortId, this.comment);
		message.what = 0;
		message.sendToTarget();
	}

}
