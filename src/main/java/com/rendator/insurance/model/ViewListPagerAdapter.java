/*
 * Feeds a fixed list of already-built views to a ViewPager. A page's view is added when the pager
 * asks for it and removed when the page is dropped. Pages are identified by the View object
 * itself, and no pager state is saved or restored.
 */
package com.rendator.insurance.model;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class ViewListPagerAdapter extends PagerAdapter {
	private List views;
	
	public ViewListPagerAdapter(List v) {
		views = v;
	}
	
	@Override
	public int getCount() {
		// A null list counts as zero pages.
		return views != null ? views.size() : 0;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager)container).addView((View)views.get(position), 0);
		// The view itself serves as the page key, which is why isViewFromObject compares by
		// identity.
		return views.get(position);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager)container).removeView((View)views.get(position));
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void finishUpdate(View container) {}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {}

	/**
	 * No adapter state is saved, matching the empty restoreState.
	 */
	@Override
	public Parcelable saveState() { return null; }

	@Override
	public void startUpdate(View container) {}
}
