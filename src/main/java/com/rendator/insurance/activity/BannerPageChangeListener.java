/*
 * Keeps the shared currentPage in step with the pager, and restarts auto-scroll after a paused
 * swipe settles.
 */
package com.rendator.insurance.activity;

import android.support.v4.view.ViewPager;

class BannerPageChangeListener implements ViewPager.OnPageChangeListener {
    final BannerController controller;

    BannerPageChangeListener(BannerController controller) {
        this.controller = controller;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Swipes and timer moves both land here, so the next timer step and a click both start
        // from the page the user sees.
        this.controller.activity.currentPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Auto-scroll resumes once a swipe after a touch settles.
        if ((this.controller.activity.autoScrollPaused)
                && (state == ViewPager.SCROLL_STATE_IDLE)
                && (this.controller.activity.scrollTimer == null)) {
            this.controller.startAutoScroll();
            this.controller.activity.autoScrollPaused = false;
        }
    }
}
