/*
 * Handles the declaration screen's back and home buttons. Back finishes the screen; home closes
 * the tracked activities and then starts the main screen.
 */
package com.rendator.insurance.activity;

import android.content.Intent;
import android.view.View;

import com.rendator.insurance.R;

class InsureDeclarationClickListener implements View.OnClickListener {
    final InsureDeclarationActivity activity;

    InsureDeclarationClickListener(InsureDeclarationActivity insureDeclarationActivity) {
        activity = insureDeclarationActivity;
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.btnDeclaration_Back:
                activity.finish();
                break;

            case R.id.btnDeclaration_Home:
                Intent intent = new Intent(activity
                        .getApplicationContext(),
                        InsuranceActivity.class);
                // Here finishActivities runs before startActivity, and this screen does not call
                // finish itself, unlike the other home handlers.
                activity.app.finishActivities(null);
                activity.startActivity(intent);
                break;
        }
    }

}
