/*
 * Holds one shared client that runs an Alipay payment through a bound remote service. pay stores
 * the activity, starts binding when no service interface is held yet, then starts a PayTask thread
 * that waits on bindLock until AlipayServiceConnection sets alixPay. The serviceConnection and
 * remoteCallback objects are created once per client and reused by PayTask to register the
 * callback and to unbind. pay returns at once, and the payment outcome reaches the caller later as
 * a Message on the given handler.
 */
package com.rendator.insurance.alipay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;

import com.alipay.android.app.IAlixPay;
import com.alipay.android.app.IRemoteServiceCallback;
import com.rendator.insurance.model.InsuranceOrder;
import com.rendator.insurance.util.CommonUtil;

/**
 * 支付宝
 */
public class AlipayClient {
    /**
     * Created lazily by getInstance; every caller shares this one client and its binding state.
     */
    private static AlipayClient instance = null;
    private static Integer instanceLock = 0;
    Activity activity = null;
    /**
     * Monitor shared by PayTask, which waits on it, and AlipayServiceConnection, which notifies it
     * once the service is connected.
     */
    Integer bindLock = 0;

    /**
     * Null until the service connects and set back to null on disconnect, which makes the next pay
     * bind again.
     */
    IAlixPay alixPay = null;

    ServiceConnection serviceConnection = new AlipayServiceConnection(this);

    IRemoteServiceCallback remoteCallback = new AlipayCallback(this);

    /**
     * @return 单例
     */
    public static AlipayClient getInstance() {
        if (instance == null) {
            synchronized (instanceLock) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating a client.
                if (instance == null) {
                    instance = new AlipayClient();
                }
            }
        }

        return instance;
    }

    /**
     * 支付宝支付
     *
     * @param orderInfo 支付内容
     * @param handler   回调
     * @param msgWhat   handler.handleMessage(Message msg)中msg的what
     * @param order     保险信息
     */
    public boolean pay(final String orderInfo,
                       final Handler handler, final int msgWhat, Activity ac,
                       final InsuranceOrder order) {
        // Kept because PayTask later unbinds through this activity's application context, the same
        // context the bind uses.
        this.activity = ac;
        CommonUtil.logWarning("Insurance",
                "Alipay:支付宝开始1");
        // When an interface is already held, no bind is made and PayTask goes straight to the
        // payment without waiting.
        if (alixPay == null) {
            activity.getApplicationContext().bindService(
                    new Intent(IAlixPay.class.getName()), serviceConnection,
                    Context.BIND_AUTO_CREATE);
            CommonUtil.logWarning("Insurance",
                    "Alipay:支付宝开始:绑定服务");
        }

        Thread payThread = new Thread(new PayTask(AlipayClient.this, orderInfo, msgWhat, order,
                handler));

        payThread.start();

        // Always true; success or failure is only known from the handler message.
        return true;
    }
}
