/*
 * Back button handler for WebActivity. When the page was opened from a push notification it first
 * starts InsuranceActivity, and in every case it then finishes the web screen.
 */
package com.rendator.insurance.activity;

import android.content.Intent;
import android.view.View;

class WebBackClickListener implements View.OnClickListener {

    final WebActivity activity;

    WebBackClickListener(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(activity.openedFromPush) {
            //标志为真时先进入InsuranceActivity
            Intent intent = new Intent(activity, InsuranceActivity.class);
            activity.startActivity(intent);
        }
        activity.finish();
    }
}
