package com.rendator.insurance.alipay;

import android.app.AlertDialog;
import android.content.Context;

class InstallDialogRunnable implements Runnable {
    final ApkUpdater apkUpdater;
    final Context context;
    final String apkPath;
    final String packageName;

    InstallDialogRunnable(ApkUpdater apkUpdater, Context context, String apkPath, String packageName) {
        this.apkUpdater = apkUpdater;
        this.context = context;
        this.apkPath = apkPath;
        this.packageName = packageName;
    }

    @Override
    public void run() {
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage("是否安装支付宝安全支付服务(" + packageName + ")？")
                .setPositiveButton("安装", new ApkInstallListener(apkUpdater, apkPath, context))
                .setNegativeButton("取消", new UpdateCancelListener(apkUpdater))
                .show();
    }
}
