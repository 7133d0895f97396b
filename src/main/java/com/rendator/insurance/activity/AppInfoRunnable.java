package com.rendator.insurance.activity;

import com.rendator.insurance.model.AppInfo;

class AppInfoRunnable implements Runnable {
    final AppUpdateActivity activity;
    final AppInfo info;
    final int mode;

    AppInfoRunnable(AppUpdateActivity activity, AppInfo info, int mode) {
        this.activity = activity;
        this.info = info;
        this.mode = mode;
    }

    @Override
    public void run() {
        activity.handleAppInfo(info, mode);
    }
}
