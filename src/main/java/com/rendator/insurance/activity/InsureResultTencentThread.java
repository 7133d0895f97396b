/*
 * Runs on a new thread only to post a message with what set to 2 to the result activity's
 * shareHandler, which handles it on its own thread.
 */
package com.rendator.insurance.activity;

class InsureResultTencentThread extends Thread {
    final InsureResultClickListener listener;

    InsureResultTencentThread(InsureResultClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.shareHandler.obtainMessage(2).sendToTarget();
    }
}
