/*
 * Closes the progress dialog once a page finishes loading, and hands tel: and mailto: links to
 * other apps through call and send-to intents instead of loading them in the WebView.
 */
package com.rendator.insurance.activity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 产品条款WebView事件处理器
 * 
 */
class ProductClauseWebViewClient extends WebViewClient {
	final BaseActivity activity;

	ProductClauseWebViewClient(BaseActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		activity.dismissProgressDialog();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		try {
			if (url.startsWith("tel:")) {
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(url));
				activity.startActivity(intent);
			} else if (url.startsWith("mailto:")) {
				Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
				activity.startActivity(intent);
			} else {
				return super.shouldOverrideUrlLoading(view, url);
			}
		} catch (Exception e) {
		}
		// Returning true marks a tel: or mailto: link as handled even when startActivity threw, so
		// the WebView does not try to load it itself.
		return true;
	}
}
