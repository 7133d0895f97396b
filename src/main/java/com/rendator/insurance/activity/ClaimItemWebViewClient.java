/*
 * Web view client for the claim item screen: it closes the progress dialog when a page finishes
 * and decides where each clicked link opens.
 */
package com.rendator.insurance.activity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

// WebView page load finish listener
class ClaimItemWebViewClient extends WebViewClient {
	final ClaimItemActivity activity;
	
	ClaimItemWebViewClient(ClaimItemActivity claimItemActivity) {
		this.activity = claimItemActivity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		activity.dismissProgressDialog();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith("tel:")) {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				activity.startActivity(intent);
			} catch (Exception ex) {

			}
		} else if (url.startsWith("mailto:")) {
			try {
				Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
				activity.startActivity(intent);
			} catch (Exception ex) {

			}
		} else {
			try {
				if (url.indexOf("http://") > -1 || url.indexOf("https://") > -1) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					activity.startActivity(intent);
				} else {
					activity.parentActivity.webView = activity.webView;
					view.loadUrl(url);
				}
			} catch (Exception ex) {

			}
		}

		return true;
	}
}
