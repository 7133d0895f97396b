/*
 * Background task that reports the opened message with incept flag 1 through ApiClient and posts
 * the result, which may be null, as message 1001 to the receiver's handler.
 */
package com.rendator.insurance.jpush;

import android.content.Context;
import android.os.Message;

class OpenNotificationTask implements Runnable {
	final JpushReceiver receiver;
	private final Context context;

	OpenNotificationTask(JpushReceiver receiver, Context context) {
		this.receiver = receiver;
		this.context = context;
	}

	@Override
	public void run() {
		Message msg = this.receiver.handler.obtainMessage();
		msg.what = 1001;
		msg.obj = ApiClient.getInstance(context).sendMsgUpdate(receiver.deviceImei, receiver.msgId, "1");
		msg.sendToTarget();
	}
}
