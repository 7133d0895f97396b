package com.rendator.insurance.activity;

import android.content.DialogInterface;

/**
 * 以后再说: from the splash (mode 1) the app goes on to StartUpActivity.
 */
class UpdateLaterListener implements DialogInterface.OnClickListener {
    final AppUpdateActivity activity;
    final int mode;

    UpdateLaterListener(AppUpdateActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (mode == 1) {
            activity.startUp();
        }
    }
}
