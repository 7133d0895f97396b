/*
 * Sends the same pair of push flags as PushFreeRunnable but posts the result with code 3, which
 * PushSettingHandler reads as the Invaild reply, so only that preference is saved on success.
 */
package com.rendator.insurance.activity;

import android.os.Message;

import com.rendator.insurance.jpush.ApiClient;

class PushInvalidRunnable implements Runnable {
	final PushSettingCheckedListener owner;
	
	PushInvalidRunnable(PushSettingCheckedListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		Message msg = owner.activity.handler.obtainMessage();
		msg.what = 3;
		msg.obj = ApiClient.getInstance(owner.activity).createUserInfo(String.valueOf(owner.activity.invalidEnabled), 
				String.valueOf(owner.activity.newFreeEnabled));
		msg.sendToTarget();
	}
}
