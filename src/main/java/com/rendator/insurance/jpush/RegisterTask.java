/*
 * Background task that registers the device through ApiClient with both push options set to true
 * and posts the parsed reply as message 1000 to the receiver's handler.
 */
package com.rendator.insurance.jpush;

import android.content.Context;
import android.os.Message;

class RegisterTask implements Runnable {
	final JpushReceiver receiver;
	private final Context context;

	RegisterTask(JpushReceiver receiver, Context context) {
		this.receiver = receiver;
		this.context = context;
	}

	@Override
	public void run() {
		Message msg = this.receiver.handler.obtainMessage();
		msg.what = 1000;
		msg.obj = ApiClient.getInstance(context).createUserInfo("true", "true");
		msg.sendToTarget();
	}
}
