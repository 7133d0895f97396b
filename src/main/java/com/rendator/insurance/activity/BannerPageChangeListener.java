package com.rendator.insurance.activity;

import android.support.v4.view.ViewPager;

class BannerPageChangeListener implements ViewPager.OnPageChangeListener {
    final BannerController controller;

    BannerPageChangeListener(BannerController controller) {
        this.controller = controller;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // Keeps currentPage in step with swipes for the timer and the click handler.
        this.controller.activity.currentPage = i;
    }

    @Override
    public void onPageScrollStateChanged(int arg) {
        // 0 is SCROLL_STATE_IDLE; auto-scroll resumes once a swipe after a touch settles.
        if ((this.controller.activity.loading)
                && (arg == 0)
                && (this.controller.activity.refreshTimer == null)) {
            this.controller.startAutoScroll();
            this.controller.activity.loading = false;
        }
    }
}
