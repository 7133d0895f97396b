/*
 * Handles the order-info screen's buttons: back, home, and confirm, which records a tracking event
 * and submits the order.
 */
package com.rendator.insurance.activity;

import android.content.Intent;
import android.view.View;

import com.rendator.insurance.R;

class InsureInfoClickListener implements View.OnClickListener {
    final InsureInfoActivity activity;

    InsureInfoClickListener(InsureInfoActivity insureInfoActivity) {
        activity = insureInfoActivity;
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.btnInsureInfo_Back:
                activity.finish();
                break;

            case R.id.btnInsureInfo_Home:
                Intent intent = new Intent(activity.getApplicationContext(),
                        InsuranceActivity.class);
                // Home starts the main screen, then closes the tracked activities, then finishes
                // this one.
                activity.startActivity(intent);
                activity.app.finishActivities(null);
                activity.finish();
                break;

            case R.id.btnInsureInfo_Confirm:
                activity.trackEvent("InsureInfoConfirm");
                // The checkbox's state at the moment of the click is what submit receives as its
                // save-contact argument.
                activity.submit(activity.saveContactBox.isChecked());
                break;

            default:
                break;
        }
    }

}
