/*
 * Handler for ApkUpdater: what 2 dismisses the progress and shows the update dialog for the
 * package name carried in obj, while other codes are ignored.
 */
package com.rendator.insurance.alipay;

import android.os.Handler;
import android.os.Message;

import com.rendator.insurance.util.CommonUtil;

class PayHandler extends Handler {
    final ApkUpdater apkUpdater;

    PayHandler(ApkUpdater apkUpdater) {
        this.apkUpdater = apkUpdater;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            switch (msg.what) {
                case 2:
                    apkUpdater.dismissProgress();
                    // obj must be a String; any other type throws ClassCastException, which is
                    // caught and logged below.
                    String packageName = (String) msg.obj;
                    apkUpdater.showUpdateDialog(apkUpdater.context, packageName);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        } catch (Exception e) {
            // Exceptions are logged and not rethrown, so a failing dialog never crashes the
            // handler's thread.
            CommonUtil.logException("Insurance_Alipay", e);
        }
    }
}
