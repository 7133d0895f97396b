/*
 * Background task that looks up a package, asks ApkUpdater for its APK path, and shows the install
 * dialog when a path is found. Afterwards it always posts what 2 with the package name to
 * ApkUpdater's handler, the case PayHandler handles.
 */
package com.rendator.insurance.alipay;

import android.content.pm.PackageInfo;
import android.os.Message;

class PackageCheckTask implements Runnable {
    final ApkUpdater apkUpdater;

    private final String packageName;

    PackageCheckTask(ApkUpdater apkUpdater, String packageName) {
        this.apkUpdater = apkUpdater;
        this.packageName = packageName;
    }

    @Override
    public void run() {
        PackageInfo pi = ApkUpdater.getPackageInfo(apkUpdater.context, packageName);
        String path = apkUpdater.getApkPath(pi);

        if (path != null) {
            apkUpdater.showInstallDialog(apkUpdater.context, path, packageName);
        }

        // Sent whether or not a path was found, so the progress is dismissed in both cases.
        Message msg = new Message();
        msg.what = 2;
        msg.obj = packageName;
        apkUpdater.handler.sendMessage(msg);
    }
}
