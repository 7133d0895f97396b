/*
 * Carries the feedback form values captured at construction. When run, it sends them with the
 * device info through submitFeedback. The returned result, possibly null, goes back as message 0
 * to the activity's handler, the message shape FeedBackHandler reads.
 */
package com.rendator.insurance.activity;

import android.os.Message;

import com.rendator.insurance.InsuranceManager;
import com.rendator.insurance.util.AppUtil;

class FeedBackSubmitTask implements Runnable {
    final FeedBackActivity activity;
    private final String simSerial;
    private final String contact;
    private final String operatorName;
    private final String content;
    private final String version;

    FeedBackSubmitTask(FeedBackActivity feedbackActivity, String version,
            String content, String contact, String operatorName,
            String simSerial) {
        this.activity = feedbackActivity;
        this.version = version;
        this.content = content;
        this.contact = contact;
        this.operatorName = operatorName;
        this.simSerial = simSerial;
    }

    @Override
    public void run() {
        // obtainMessage binds the message to that handler, so sendToTarget delivers it on the
        // handler's thread rather than this one.
        Message msg = this.activity.handler.obtainMessage();
        msg.what = 0;
        msg.obj = InsuranceManager.getInstance(this.activity)
                .submitFeedback(AppUtil.getDeviceInfo(this.activity), this.version, this.content,
                        this.contact, this.operatorName, this.simSerial);
        msg.sendToTarget();
    }
}
