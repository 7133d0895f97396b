/*
 * Moves the banner one page forward each time BannerTimerTask posts message 1, running on the
 * handler's thread so the ViewPager is changed there.
 */
package com.rendator.insurance.activity;

import android.os.Handler;
import android.os.Message;

class BannerHandler extends Handler {
    final BannerController controller;

    BannerHandler(BannerController controller) {
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                HotProductActivity activity = this.controller.activity;
                activity.currentPage = (1 + activity.currentPage);
                // Wraps past the last page: with three pages, currentPage goes 0, 1, 2, then back
                // to 0.
                if (this.controller.activity.currentPage == this.controller.activity.cachedItems
                        .size())
                    this.controller.activity.currentPage = 0;

                this.controller.activity.viewPager
                        .setCurrentItem(this.controller.activity.currentPage);
                break;
            default:
                break;
        }
    }
}
