/*
 * Serves the prebuilt banner pages from the activity's cachedItems list instead of creating views.
 * getCount is that list's size, and positions index the list directly.
 */
package com.rendator.insurance.activity;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

class BannerPagerAdapter extends PagerAdapter {
    final BannerController controller;

    BannerPagerAdapter(BannerController controller) {
        this.controller = controller;
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public int getCount() {
        return this.controller.activity.cachedItems.size();
    }

    @Override
    public void startUpdate(View view) {

    }

    @Override
    public Object instantiateItem(View view, int i) {
        ((ViewPager) view).addView(
                (View) this.controller.activity.cachedItems.get(i));
        // The page view itself is the key object, which is why isViewFromObject can compare by
        // identity.
        return this.controller.activity.cachedItems.get(i);
    }

    @Override
    public void destroyItem(View view, int i, Object object) {
        ((ViewPager) view).removeView((View) this.controller.activity.cachedItems
                .get(i));
    }

    @Override
    public void finishUpdate(View view) {

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Parcelable saveState() {
        // Returning null means no pager state is saved.
        return null;
    }

    @Override
    public void restoreState(Parcelable parcelable, ClassLoader classLoader) {

    }
}
