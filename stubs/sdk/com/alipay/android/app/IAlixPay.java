/*
 * Stand-in for the Alipay secure-pay service interface (an AIDL interface served by the separately
 * installed payment app). No payment app is installed here, so bindService finds nothing and the
 * app's pay call ends on its own failure path. Only the members the app calls are declared; the
 * full class name is also the bind action.
 */
package com.alipay.android.app;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IAlixPay extends IInterface {

    /** Registers the callback the payment app uses while a payment runs. */
    void a(IRemoteServiceCallback callback) throws RemoteException;

    /** Runs one payment for the order text and returns the payment app's reply. */
    String a(String orderInfo) throws RemoteException;

    /** Unregisters the callback. */
    void b(IRemoteServiceCallback callback) throws RemoteException;

    /** Service side base: a Binder that answers local callers with itself. */
    abstract class Stub extends Binder implements IAlixPay {
        private static final String DESCRIPTOR = "com.alipay.android.app.IAlixPay";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The interface behind the binder, or null when the binder holds no local IAlixPay. */
        public static IAlixPay asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IAlixPay ? (IAlixPay) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
