/*
 * Confirms leaving the app: it finishes the activity, then asks the application to exit.
 */
package com.rendator.insurance.activity;

import android.content.DialogInterface;

class ExitConfirmListener implements DialogInterface.OnClickListener {
    final InsuranceActivity activity;

    ExitConfirmListener(InsuranceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Exceptions from either call are caught and dropped, so the click callback never throws.
        try {
            this.activity.finish();
            this.activity.application
                    .exitApp(this.activity);
        } catch (Exception e) {
        }

    }
}
