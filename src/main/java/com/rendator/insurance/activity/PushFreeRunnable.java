/*
 * Sends both current push flags, invalidEnabled then newFreeEnabled as strings, to createUserInfo,
 * and posts the result with code 2, which PushSettingHandler reads as the NewFree reply.
 */
package com.rendator.insurance.activity;

import android.os.Message;

import com.rendator.insurance.jpush.ApiClient;

class PushFreeRunnable implements Runnable {
	final PushSettingCheckedListener owner;
	
	PushFreeRunnable(PushSettingCheckedListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		Message msg = owner.activity.handler.obtainMessage();
		msg.what = 2;
		msg.obj = ApiClient.getInstance(owner.activity).createUserInfo(String.valueOf(owner.activity.invalidEnabled), 
				String.valueOf(owner.activity.newFreeEnabled));
		msg.sendToTarget();
	}
}
