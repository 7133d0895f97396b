/*
 * Dialog button listener whose onClick does nothing; it keeps the push settings activity but never
 * reads it.
 */
package com.rendator.insurance.activity;

import android.content.DialogInterface;

class EmptyDialogClickListener implements DialogInterface.OnClickListener {

    final PushSettingActivity activity;

    EmptyDialogClickListener(PushSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
