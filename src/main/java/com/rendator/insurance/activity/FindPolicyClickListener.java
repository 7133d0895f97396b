/*
 * Starts a policy search from the search button after a network check.
 */
package com.rendator.insurance.activity;

import android.view.View;

import com.rendator.insurance.R;
import com.rendator.insurance.util.AppUtil;
import com.rendator.insurance.util.CommonUtil;

class FindPolicyClickListener implements View.OnClickListener {
    final FindPolicyActivity activity;

    FindPolicyClickListener(FindPolicyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Old results are hidden before the new search.
        this.activity.policyListLayout.setVisibility(View.GONE);
        // hasNetwork is stored on the activity; without a network a toast is shown and no search
        // starts.
        this.activity.hasNetwork = AppUtil
                .isNetworkAvailable(this.activity);
        if (!this.activity.hasNetwork) {
            CommonUtil.showToast(this.activity,
                    this.activity.getString(R.string.tip_network_error));
            return;
        }
        // Search type 1 marks a button-started search, the value FindPolicyHandler checks in arg1
        // before saving the ID card.
        this.activity.searchPolicies(1);
    }
}
