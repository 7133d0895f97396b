package com.rendator.insurance.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Gets the claims pages download result (what 0, obj Boolean) and then shows the page. A
 * successful download clears the pending claims item.
 */
class ClaimItemHandler extends Handler {

	final ClaimItemActivity activity;

	ClaimItemHandler(ClaimItemActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			if (Boolean.TRUE.equals(msg.obj)) {
				activity.app.setClaimItem(null);
				ActivityHelper.setCachedPage(null);
			}
			activity.webView.loadUrl(activity.url);
		}
	}
}
