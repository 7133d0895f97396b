/*
 * Background job that downloads the claim file for the URL of the claim item held by the
 * application, and hands the result to the activity's handler as message 0 in msg.obj.
 */
package com.rendator.insurance.activity;

import android.os.Message;

import com.rendator.insurance.InsuranceManager;

// data load
class ClaimItemLoader implements Runnable {
	final ClaimItemActivity activity;
	
	ClaimItemLoader(ClaimItemActivity claimItemActivity) {
		this.activity = claimItemActivity;
	}

	@Override
	public void run() {
		// get the message
		Message msg = activity.handler.obtainMessage(0);
		// call interface
		msg.obj = InsuranceManager.getInstance(activity.getApplicationContext()).downloadClaimFile(activity.app.getClaimItem().getUrl());
		// send to handler
		msg.sendToTarget();
	}
}
