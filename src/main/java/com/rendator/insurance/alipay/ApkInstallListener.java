/*
 * Dialog button listener that opens the system package installer for an APK file at a given path.
 */
package com.rendator.insurance.alipay;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.rendator.insurance.util.CommonUtil;

class ApkInstallListener implements android.content.DialogInterface.OnClickListener {
    final ApkUpdater apkUpdater;
    private final String apkPath;
    private final Context context;

    ApkInstallListener(ApkUpdater apkUpdater, String apkPath, Context context) {
        this.apkUpdater = apkUpdater;
        this.apkPath = apkPath;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CommonUtil.chmod("644", apkPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Required because the context passed in may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.parse("file://" + apkPath),
                "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
