package com.rendator.insurance.component.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Claims a drag for the HotScrollView only while it is mainly vertical. Once a gesture turns out
 * mainly horizontal, interceptEnabled stays false until HotScrollView resets it on ACTION_UP, so
 * horizontal swipes stay with the child (the banner ViewPager).
 */
class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
    final HotScrollView scrollView;

    ScrollGestureListener(HotScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (scrollView.interceptEnabled) {
            scrollView.interceptEnabled = Math.abs(distanceY) > Math.abs(distanceX);
        }
        return scrollView.interceptEnabled;
    }
}
