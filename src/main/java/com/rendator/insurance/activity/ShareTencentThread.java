/*
 * Background thread whose only work is posting what=2 to the share activity's shareHandler; that
 * handler decides what happens next.
 */
package com.rendator.insurance.activity;

import android.os.Message;

class ShareTencentThread extends Thread {

    final ShareOptionClickListener shareClickListener;

    ShareTencentThread(ShareOptionClickListener shareClickListener) {
        this.shareClickListener = shareClickListener;
    }

    @Override
    public void run() {
        Message msg = shareClickListener.activity.shareHandler.obtainMessage(2);
        msg.sendToTarget();
    }
}
