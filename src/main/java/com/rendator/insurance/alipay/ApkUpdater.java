package com.rendator.insurance.alipay;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;

/**
 * Checks that the Alipay secure-pay plug-in is installed. When it is not, PackageCheckTask looks
 * on a thread for an APK of the plug-in (offered through the install dialog), and PayHandler then
 * closes the progress and shows the dialog saying the plug-in is needed.
 */
public class ApkUpdater {
    /** The plug-in's package: the package of the IAlixPay service it serves. */
    static final String PLUGIN_PACKAGE = "com.alipay.android.app";

    Context context;
    Handler handler = new PayHandler(this);
    private ProgressDialog progressDialog;

    public ApkUpdater(Context context) {
        this.context = context;
    }

    /**
     * @return true when the plug-in is installed; else starts the check and returns false
     */
    public boolean checkInstalled() {
        if (getPackageInfo(context, PLUGIN_PACKAGE) != null) {
            return true;
        }
        progressDialog = ProgressDialog.show(context, null, "正在检查支付宝安全支付服务...",
                false, false);
        new Thread(new PackageCheckTask(this, PLUGIN_PACKAGE)).start();
        return false;
    }

    void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    /**
     * @return the installed package's info, or null when it is not installed
     */
    static PackageInfo getPackageInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * @return the path of the APK that holds the package, or null when there is none
     */
    String getApkPath(PackageInfo info) {
        if (info == null || info.applicationInfo == null) {
            return null;
        }
        return info.applicationInfo.sourceDir;
    }

    /**
     * Called from PackageCheckTask's thread, so the dialog is shown on the handler's thread.
     */
    void showInstallDialog(Context context, String apkPath, String packageName) {
        handler.post(new InstallDialogRunnable(this, context, apkPath, packageName));
    }

    void showUpdateDialog(Context context, String packageName) {
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage("使用支付宝支付需要先安装支付宝安全支付服务(" + packageName + ")。")
                .setNegativeButton("取消", new UpdateCancelListener(this))
                .show();
    }
}
