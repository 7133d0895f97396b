/*
 * Runs one policy query for the keyword and posts the result list as message 0 to the activity's
 * handler. It passes searchType through arg1 so the handler knows whether to record the input.
 */
package com.rendator.insurance.activity;

import android.os.Message;

import com.rendator.insurance.InsuranceDataManager;

class FindPolicySearchTask implements Runnable {
    final FindPolicyActivity activity;
    private final String keyword;
    private final int searchType;

    FindPolicySearchTask(FindPolicyActivity activity, String keyword,
            int searchType) {
        this.activity = activity;
        this.keyword = keyword;
        this.searchType = searchType;
    }

    @Override
    public void run() {
        Message msg = this.activity.handler.obtainMessage();
        msg.what = 0;
        // The keyword alone drives the query; searchType is only carried back.
        msg.obj = InsuranceDataManager.getInstance(
                this.activity.getApplicationContext())
                .queryPolicyDetails(this.keyword);
        msg.arg1 = this.searchType;
        msg.sendToTarget();
    }
}
