/*
 * Shows the given message as a long toast; CommonUtil.showToast posts it to the activity's UI
 * thread.
 */
package com.rendator.insurance.util;

import android.app.Activity;
import android.widget.Toast;

class ToastRunnable implements Runnable{
	
	private final String message;
	private final Activity activity;
	
	ToastRunnable(Activity activity, String message) {
		this.activity = activity;
		this.message = message;
	}

	@Override
	public void run() {
		Toast.makeText(activity, message, Toast.LENGTH_LONG)
		.show();
		
	}
	
}
