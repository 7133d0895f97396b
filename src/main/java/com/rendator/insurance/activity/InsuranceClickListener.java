/*
 * Handles the back button and the tab buttons. Back steps back in the web view while it has
 * history, and otherwise selects the More tab with the flag true.
 */
package com.rendator.insurance.activity;

import android.view.View;

import com.rendator.insurance.R;

class InsuranceClickListener implements View.OnClickListener {
    final InsuranceActivity activity;

    InsuranceClickListener(InsuranceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnInsurance_Back:
                if ((this.activity.webView != null)
                        && (this.activity.webView.canGoBack()))
                {
                    this.activity.webView.goBack();
                    return;
                }
                this.activity.selectTab(R.id.btnTab_more, true);
                return;

        }
        // Any other view is treated as a tab; clicking the tab that is already selected does
        // nothing.
        if (this.activity.selectedTabId.intValue() != view.getId()) {
            this.activity.selectTab(view.getId(), false);
        }
    }
}
