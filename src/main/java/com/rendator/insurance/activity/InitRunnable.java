package com.rendator.insurance.activity;

import com.rendator.insurance.InsuranceDataManager;

class InitRunnable implements Runnable {
    final InsuranceActivity activity;

    InitRunnable(InsuranceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The count returned by countOrdersByState is kept on the activity and shown on the order
        // badge, which is a view and so is updated on the UI thread.
        this.activity.pendingCount = InsuranceDataManager.getInstance(
                this.activity).countOrdersByState(new int[1]);
        this.activity.runOnUiThread(new OrderBadgeRunnable(this.activity));
    }
}
