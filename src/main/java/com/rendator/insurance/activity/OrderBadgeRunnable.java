package com.rendator.insurance.activity;

class OrderBadgeRunnable implements Runnable {
    final InsuranceActivity activity;

    OrderBadgeRunnable(InsuranceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updateOrderBadge(activity.pendingCount, true);
    }
}
