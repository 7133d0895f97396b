/*
 * Fetches the free product through InsuranceManager off the main thread and posts it to the More
 * activity's handler as message 200. A null result is posted as it is, and MoreHandler then shows
 * a toast instead of the dialog.
 */
package com.rendator.insurance.activity;

import android.os.Message;

import com.rendator.insurance.InsuranceManager;
import com.rendator.insurance.model.FreeProduct;

class MoreFreeRunnable implements Runnable {
    final MoreClickListener listener;

    MoreFreeRunnable(MoreClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        FreeProduct freeProduct = InsuranceManager.getInstance(listener.activity)
                .fetchFreeProduct();
        Message message = listener.activity.handler.obtainMessage();
        message.what = 200;
        message.obj = freeProduct;
        message.sendToTarget();
    }
}
