package com.rendator.insurance.alipay;

import com.alipay.android.app.IRemoteServiceCallback;

/**
 * Callback registered with the payment plug-in while a payment runs.
 */
class AlipayCallback extends IRemoteServiceCallback.Stub {

    AlipayCallback(AlipayClient client) {
    }
}
