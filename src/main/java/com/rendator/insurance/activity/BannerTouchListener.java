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
        // A touch stops auto-scroll and sets autoScrollPaused, so a later click or an idle scroll
        // restarts it.
        if (this.controller.activity.scrollTimer != null) {
            this.controller.activity.autoScrollPaused = true;
            this.controller.activity.scrollTimer.cancel();
            this.controller.activity.scrollTimer = null;
        }
        // Returning false leaves the event to the click listener and the pager.
        return false;
    }
}
