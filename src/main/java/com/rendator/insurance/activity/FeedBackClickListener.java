/*
 * Routes a click on the feedback submit button to submitFeedback; clicks from any other view id
 * are ignored.
 */
package com.rendator.insurance.activity;

import android.view.View;

import com.rendator.insurance.R;

class FeedBackClickListener implements View.OnClickListener {
    final FeedBackActivity activity;

    FeedBackClickListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnFeedBack_Submit:
                this.activity.submitFeedback();
                break;
            default:
                break;
        }
    }

}
