/*
 * Refreshes the hot products and posts the Boolean outcome as message 200 to the activity's
 * uiHandler. HotProductHandler saves the update time only when that outcome is true.
 */
package com.rendator.insurance.activity;

import android.os.Message;

import com.rendator.insurance.InsuranceManager;

class SaleTimeUpdateTask implements Runnable {
    final HotProductActivity activity;

    SaleTimeUpdateTask(HotProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Boolean result = InsuranceManager
                .getInstance(this.activity.getApplicationContext())
                .fetchHotProducts();
        Message msg = this.activity.uiHandler.obtainMessage();
        msg.what = 200;
        msg.obj = result;
        msg.sendToTarget();
    }
}
