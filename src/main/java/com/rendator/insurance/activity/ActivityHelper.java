package com.rendator.insurance.activity;

import android.app.Activity;

/**
 * Registers screens with the application, so that exit and the Home buttons finish them
 * together, and holds the pending claims page: while it is set, ClaimItemActivity downloads the
 * claims pages before it shows them.
 */
class ActivityHelper {

	private static Object cachedPage;

	static void init(Activity activity) {
		((InsuranceApplication) activity.getApplication()).registerActivity(activity);
	}

	static void setCachedPage(Object page) {
		cachedPage = page;
	}

	static Object getCachedPage() {
		return cachedPage;
	}
}
