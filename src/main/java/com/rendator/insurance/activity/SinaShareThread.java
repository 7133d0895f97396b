/*
 * Background thread that only posts message 1 to the contact activity's shareHandler for the Sina
 * Weibo share.
 */
package com.rendator.insurance.activity;

// sina share thread
class SinaShareThread extends Thread {
	final ContactClickListener listener;
	
	SinaShareThread(ContactClickListener contactClickListener) {
		this.listener = contactClickListener;
	}

	@Override
	public void run() {
		listener.activity.shareHandler.obtainMessage(1).sendToTarget();
	}
}
