/*
 * Background thread whose only work is posting what=1 to the share activity's shareHandler; that
 * handler decides what happens next.
 */
package com.rendator.insurance.activity;

import android.os.Message;

class ShareSinaThread extends Thread {

    final ShareOptionClickListener shareClickListener;

    ShareSinaThread(ShareOptionClickListener shareClickListener) {
        this.shareClickListener = shareClickListener;
    }

    @Override
    public void run() {
        Message msg = shareClickListener.activity.shareHandler.obtainMessage(1);
        msg.sendToTarget();
    }
}
