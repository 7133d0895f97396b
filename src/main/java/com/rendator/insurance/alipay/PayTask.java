/*
 * Runs one payment off the UI thread. It waits on bindLock until alixPay is set, calls the service
 * around callback registration, unbinds, and sends the caller one Message holding msgWhat and a
 * PayResult. Failure sends the same kind of message, so the caller always receives one reply.
 */
package com.rendator.insurance.alipay;

import android.os.Handler;
import android.os.Message;

import com.rendator.insurance.model.InsuranceOrder;
import com.rendator.insurance.util.CommonUtil;

class PayTask implements Runnable {

    final AlipayClient client;

    private final String orderInfo;
    private final InsuranceOrder payInfo;
    private final Handler handler;
    private final int msgWhat;

    PayTask(AlipayClient client, String orderInfo, int msgWhat,
            InsuranceOrder order, Handler callback) {
        this.client = client;
        this.orderInfo = orderInfo;
        this.msgWhat = msgWhat;
        this.payInfo = order;
        this.handler = callback;
    }

    @Override
    public void run() {
        // Starts empty so the failure message below carries "" when an exception comes before the
        // call returns.
        String strRet = "";
        try {
            synchronized (client.bindLock) {
                if (client.alixPay == null) {
                    // 绑定未成功, 等待绑定结束
                    CommonUtil.logWarning("Insurance",
                            "Alipay:支付宝开始: 等待安全支付服务绑定操作结束");
                    // Woken by onServiceConnected, which sets alixPay before calling notify.
                    client.bindLock.wait();
                }
            }

            // 注册回调
            client.alixPay.a(client.remoteCallback);
            // strRet holds what the call on orderInfo returns; it becomes the PayResult string
            // that AlipayHelper later parses.
            strRet = client.alixPay.a(orderInfo);

            // 注销回调
            client.alixPay.b(client.remoteCallback);

            // 解除绑定
            client.activity.getApplicationContext().unbindService(
                    client.serviceConnection);

            Message msg = new Message();
            msg.what = msgWhat;
            msg.obj = new PayResult(payInfo, strRet);
            handler.sendMessage(msg);
            CommonUtil.logWarning("Insurance",
                    "Alipay:支付宝开始: 开始支付");
        } catch (Exception e) {
            CommonUtil.logWarning("Insurance",
                    "Alipay:支付宝开始: 开始异常");
            CommonUtil.logException("Insurance_Alipay",
                    e);

            // Same what code as the success path, so the caller tells failure apart only by the
            // empty result string.
            Message msg = new Message();
            msg.what = msgWhat;
            msg.obj = new PayResult(payInfo, strRet);
            handler.sendMessage(msg);
        }
    }
}
