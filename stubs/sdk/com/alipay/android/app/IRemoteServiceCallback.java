/*
 * Stand-in for the Alipay callback interface (AIDL) that the client app registers with the payment
 * app while a payment runs. No payment app is installed here; the app's AlipayCallback extends
 * Stub.
 */
package com.alipay.android.app;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IRemoteServiceCallback extends IInterface {

    /** Client side base: a Binder that answers local callers with itself. */
    abstract class Stub extends Binder implements IRemoteServiceCallback {
        private static final String DESCRIPTOR = "com.alipay.android.app.IRemoteServiceCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
