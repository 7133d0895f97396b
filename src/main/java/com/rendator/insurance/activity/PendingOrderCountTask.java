package com.rendator.insurance.activity;

import com.rendator.insurance.InsuranceDataManager;

class PendingOrderCountTask implements Runnable {
    final InsuranceActivity activity;

    PendingOrderCountTask(InsuranceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The count returned by removeOrdersByIds is kept on the activity and shown on the order
        // badge.
        this.activity.pendingCount = InsuranceDataManager.getInstance(
                this.activity).removeOrdersByIds(new int[1]);
        this.activity.updateOrderBadge(this.activity.pendingCount, true);
    }
}
