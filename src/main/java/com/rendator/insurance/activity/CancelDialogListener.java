/*
 * Dialog button callback that takes no action of its own; it only holds the InsuranceActivity it
 * was built with.
 */
package com.rendator.insurance.activity;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final InsuranceActivity activity;

    CancelDialogListener(InsuranceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
