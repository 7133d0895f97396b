package com.rendator.insurance.alipay;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.android.app.IRemoteServiceCallback;

/**
 * Callback registered with the payment plug-in while a payment runs: it starts the activity the
 * plug-in asks for from the paying activity.
 */
class AlipayCallback extends IRemoteServiceCallback.Stub {
    final AlipayClient client;

    AlipayCallback(AlipayClient client) {
        this.client = client;
    }

    @Override
    public void startActivity(String packageName, String className, int callingPid,
            Bundle bundle) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClassName(packageName, className);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        client.activity.startActivity(intent);
    }
}
