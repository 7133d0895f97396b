/*
 * Background thread that only posts message 2 to the contact activity's shareHandler for the
 * Tencent Weibo share.
 */
package com.rendator.insurance.activity;

// tencent share thread
class TencentShareThread extends Thread {
	final ContactClickListener listener;
	
	TencentShareThread(ContactClickListener contactClickListener) {
		this.listener = contactClickListener;
	}

	@Override
	public void run() {
		listener.activity.shareHandler.obtainMessage(2).sendToTarget();
	}
}
