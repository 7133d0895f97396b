/*
 * Receives policy search results as message 0, with the list in obj and the search type in arg1,
 * as FindPolicySearchTask sets them. An empty or null list ends with a toast asking for a new
 * search. Otherwise a type-1 search first records the entered ID card and refreshes the input's
 * suggestions, and then the list is passed to showPolicies.
 */
package com.rendator.insurance.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.ArrayAdapter;

import com.rendator.insurance.InsuranceDataManager;
import com.rendator.insurance.R;
import com.rendator.insurance.util.CommonUtil;

import java.util.ArrayList;

class FindPolicyHandler extends Handler {
    final FindPolicyActivity activity;

    FindPolicyHandler(FindPolicyActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message message) {
        // Runs before the switch, so the progress dialog closes for every message, including empty
        // results.
        this.activity.dismissProgressDialog();
        try {
            switch (message.what) {
                case 0:
                    // The new result replaces the stored policies even when it is empty or null.
                    this.activity.policies = ((ArrayList) message.obj);
                    if ((this.activity.policies == null)
                            || (this.activity.policies.size() == 0)) {
                        // A search from the search button hid the list first, so the list stays
                        // hidden here.
                        CommonUtil.showToast(this.activity, "没有查到符合条件的投保记录，请重新查询。");
                        return;
                    }
                    // searches started from the button also refresh the input history
                    if (message.arg1 == 1) {
                        // The trimmed input goes to recordIdCardQuery before loadRecentIdCards rebuilds the
                        // auto-complete suggestions.
                        String idCard = this.activity.idCardInput.getText()
                                .toString().trim();
                        InsuranceDataManager
                                .getInstance(this.activity.getApplicationContext())
                                .recordIdCardQuery(idCard);
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                                this.activity, R.layout.auto_complete_item,
                                InsuranceDataManager
                                        .getInstance(
                                                this.activity
                                                        .getApplicationContext())
                                        .loadRecentIdCards());
                        this.activity.idCardInput.setAdapter(adapter);
                    }
                    this.activity.showPolicies(this.activity.policies);
                    break;
            }
        } catch (Exception e) {

        }
    }
}
