/*
 * Dialog button listener that turns off one of three push switches on the settings screen, chosen
 * by the id given at construction. Any other id leaves all switches unchanged.
 */
package com.rendator.insurance.activity;

import android.content.DialogInterface;

import com.rendator.insurance.R;

class UncheckPushSwitchListener implements DialogInterface.OnClickListener {

    private final int buttonId;
    final PushSettingActivity activity;

    UncheckPushSwitchListener(PushSettingActivity activity, int buttonId) {
        this.activity = activity;
        this.buttonId = buttonId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog and which arguments are ignored; only buttonId decides which switch is
        // cleared.
        switch (buttonId) {
            case R.id.sbtnPush_NoComplete:
                activity.noCompleteSwitch.setChecked(false);
                break;
            case R.id.sbtnPush_Invalid:
                activity.invalidSwitch.setChecked(false);
                break;
            case R.id.sbtnPush_NewFree:
                activity.newFreeSwitch.setChecked(false);
        }
    }
}
