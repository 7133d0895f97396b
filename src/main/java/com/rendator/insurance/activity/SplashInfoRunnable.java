/*
 * Runs the update-info request through InsuranceManager and posts the result to the splash handler
 * as what=1. Handling that message stores the result and starts the prefetch.
 */
package com.rendator.insurance.activity;

import android.os.Message;

import com.rendator.insurance.InsuranceManager;

class SplashInfoRunnable implements Runnable {

    final SplashActivity activity;

    SplashInfoRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Message msg = activity.handler.obtainMessage();
        msg.what = 1;
        InsuranceManager iManager = InsuranceManager.getInstance(activity);
        msg.obj = iManager.fetchUpdateInfo();
        msg.sendToTarget();
    }
}
