package com.rendator.insurance.activity;

import android.view.MotionEvent;
import android.view.View;

class BannerTouchListener implements View.OnTouchListener {
    final BannerController controller;

    BannerTouchListener(BannerController controller) {
        this.controller = controller;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // A touch stops auto-scroll and sets loading, so a later click or an idle scroll restarts
        // it.
        if (this.controller.activity.refreshTimer != null) {
            this.controller.activity.loading = true;
            this.controller.activity.refreshTimer.cancel();
            this.controller.activity.refreshTimer = null;
        }
        // Returning false leaves the event to the click listener and the pager.
        return false;
    }
}
