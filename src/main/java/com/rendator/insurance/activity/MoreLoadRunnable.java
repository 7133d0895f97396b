/*
 * Fetches the activity flag through InsuranceManager off the main thread and posts the result to
 * the More activity's handler as message 100. MoreHandler then sets the free-offer label from the
 * result code.
 */
package com.rendator.insurance.activity;

import android.os.Message;

import com.rendator.insurance.InsuranceManager;

class MoreLoadRunnable implements Runnable {
    final MoreActivity activity;

    MoreLoadRunnable(MoreActivity moreActivity) {
        activity = moreActivity;
    }

    @Override
    public void run() {
        Message msg = activity.handler.obtainMessage();
        msg.what = 100;
        msg.obj = InsuranceManager.getInstance(activity)
                .fetchActivityFlag();
        msg.sendToTarget();
    }
}
