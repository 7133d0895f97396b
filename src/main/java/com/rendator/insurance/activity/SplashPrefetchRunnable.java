package com.rendator.insurance.activity;

import android.os.Message;

import com.rendator.insurance.InsuranceManager;

/**
 * Posts syncData's result as what=2. It reads activity.upgradeInfo, which the what=1 handling sets
 * first.
 */
class SplashPrefetchRunnable implements Runnable {

    final SplashActivity activity;


    SplashPrefetchRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Message msg = activity.handler.obtainMessage();
        msg.what = 2;
        InsuranceManager iManager = InsuranceManager.getInstance(activity);
        msg.obj = iManager.syncData(activity.upgradeInfo);
        msg.sendToTarget();
    }
}
