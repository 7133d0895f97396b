/*
 * Fetches the free product and posts it, possibly null, as message 100 to the activity's
 * uiHandler. Message 100 is the one HotProductHandler answers with the free product dialog.
 */
package com.rendator.insurance.activity;

import android.os.Message;

import com.rendator.insurance.InsuranceManager;
import com.rendator.insurance.model.FreeProduct;

class HotProductLoadTask implements Runnable {
    final HotProductActivity activity;

    HotProductLoadTask(HotProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        FreeProduct product = InsuranceManager.getInstance(this.activity)
                .fetchFreeProduct();
        Message msg = this.activity.uiHandler.obtainMessage();
        msg.what = 100;
        msg.obj = product;
        msg.sendToTarget();
    }
}
