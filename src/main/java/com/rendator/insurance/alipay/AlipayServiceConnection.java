/*
 * Receives bind callbacks for AlipayClient: on connect it wraps the binder as IAlixPay and wakes
 * any PayTask waiting on bindLock, and on disconnect it clears the interface.
 */
package com.rendator.insurance.alipay;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.alipay.android.app.IAlixPay;

class AlipayServiceConnection implements ServiceConnection {

    final AlipayClient client;

    AlipayServiceConnection(AlipayClient client) {
        this.client = client;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        // Setting alixPay and notifying under the same monitor PayTask waits on means the woken
        // thread sees the new interface.
        synchronized (client.bindLock) {
            client.alixPay = IAlixPay.Stub.asInterface(service);
            client.bindLock.notify();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        client.alixPay = null;
    }
}
