package com.rendator.insurance.activity;

import android.os.Message;

import com.rendator.insurance.InsuranceManager;
import com.rendator.insurance.util.AppUtil;

/**
 * Uploads the feedback with the device info. The result, possibly null, goes as what 0 to the
 * activity's handler, which shows the outcome.
 */
class FeedBackSubmitTask implements Runnable {
    final FeedBackActivity activity;
    private final String contactEmail;
    private final String contactName;
    private final String contactPhone;
    private final String content;
    private final String title;

    FeedBackSubmitTask(FeedBackActivity feedbackActivity, String title,
            String content, String contactName, String contactPhone,
            String contactEmail) {
        this.activity = feedbackActivity;
        this.title = title;
        this.content = content;
        this.contactName = contactName;
        this.contactPhone = contactPhone;
        this.contactEmail = contactEmail;
    }

    @Override
    public void run() {
        // obtainMessage binds the message to that handler, so sendToTarget delivers it there.
        Message msg = this.activity.handler.obtainMessage();
        msg.what = 0;
        msg.obj = InsuranceManager.getInstance(this.activity)
                .submitFeedback(AppUtil.getDeviceInfo(this.activity), this.title, this.content,
                        this.contactName, this.contactPhone, this.contactEmail);
        msg.sendToTarget();
    }
}
