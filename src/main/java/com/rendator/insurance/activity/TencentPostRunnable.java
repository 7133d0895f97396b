/*
 * Posts activity.shareContent to Tencent Weibo with the JSON format on a background thread. It
 * hands the response string to the activity's handler as a what=100 message.
 */
package com.rendator.insurance.activity;

import android.os.Message;

import com.tencent.weibo.api.TAPI;

class TencentPostRunnable implements Runnable{

    final ShareContentClickListener listener;

    TencentPostRunnable(ShareContentClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        TAPI tAPI = new TAPI("1.0");
        String resultStr = null;
        try {
            resultStr = tAPI.add(listener.activity.tencentAuth,"json",listener.activity.shareContent,"127.0.0.1");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A failed post sends a null result, which closes the progress dialog.
        Message msg = listener.activity.handler.obtainMessage();
        msg.what = 100;
        msg.obj = resultStr;
        msg.sendToTarget();
        // The connection is closed only after the message is sent, so the handler may already be
        // processing the result.
        tAPI.shutdownConnection();
    }
}
