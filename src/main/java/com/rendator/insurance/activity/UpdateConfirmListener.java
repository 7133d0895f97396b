package com.rendator.insurance.activity;

import android.content.DialogInterface;

import com.rendator.insurance.model.AppInfo;

/**
 * 立即更新: starts the download; from the splash (mode 1) the app goes on to StartUpActivity.
 */
class UpdateConfirmListener implements DialogInterface.OnClickListener {
    final AppUpdateActivity activity;
    final AppInfo info;
    final int mode;

    UpdateConfirmListener(AppUpdateActivity activity, AppInfo info, int mode) {
        this.activity = activity;
        this.info = info;
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.download(info);
        if (mode == 1) {
            activity.startUp();
        }
    }
}
