/*
 * Dialog button listener whose only action is to call ApkUpdater.dismissProgress.
 */
package com.rendator.insurance.alipay;

import android.content.DialogInterface;

class UpdateCancelListener implements android.content.DialogInterface.OnClickListener {
    final ApkUpdater apkUpdater;

    UpdateCancelListener(ApkUpdater apkUpdater) {
        this.apkUpdater = apkUpdater;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        apkUpdater.dismissProgress();
    }
}
