/*
 * Fetches the user's push settings through InsuranceManager and posts them to the settings
 * activity's handler as a what=1 message, so the result is handled on that handler's thread.
 */
package com.rendator.insurance.activity;

import android.os.Message;

import com.rendator.insurance.InsuranceManager;

class PushSettingLoader implements Runnable {

    final PushSettingActivity activity;

    PushSettingLoader(PushSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Message msg = activity.handler.obtainMessage();
        msg.what = 1;
        InsuranceManager iManager = InsuranceManager.getInstance(activity);
        msg.obj = iManager.pushUserInfo();
        msg.sendToTarget();
    }
}
