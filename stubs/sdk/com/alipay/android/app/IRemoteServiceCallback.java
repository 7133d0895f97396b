/*
 * Stand-in for the Alipay callback interface (AIDL) through which the payment app asks the client
 * app to start one of its activities while a payment runs. No payment app is installed here, so it
 * is never called; the app's AlipayCallback extends Stub.
 */
package com.alipay.android.app;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IRemoteServiceCallback extends IInterface {

    /** Asks the client to start the named activity with the given extras. */
    void startActivity(String packageName, String className, int callingPid, Bundle bundle)
            throws RemoteException;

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
