package com.rendator.insurance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.rendator.insurance.R;
import com.rendator.insurance.util.CommonUtil;

public class ClaimItemActivity extends BaseActivity {

	public WebView webView;
	String url;
	InsuranceActivity parentActivity;

	Handler handler = new ClaimItemHandler(this);

	/**
	 * When a cached page exists, loading is handed to ClaimItemLoader on a new thread. Otherwise
	 * the WebView loads url directly.
	 */
	private void loadPage() {
		if (ActivityHelper.getCachedPage() != null)
			new Thread(new ClaimItemLoader(this)).start();
		else
			webView.loadUrl(url);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.claim_item);

		parentActivity = (InsuranceActivity) getParent();
		if (parentActivity == null)
			CommonUtil.showToast(this, "请联系我们的客户人员");
		else {
			webView = (WebView) findViewById(R.id.wvClaimItem_Content);
			showProgressDialog("页面加载中，请稍候...", true);

			Intent intent = getIntent();
			url = intent.getStringExtra("url");
			webView.getSettings().setJavaScriptEnabled(true);
			webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
			webView.setWebViewClient(new ClaimItemWebViewClient(this));

			loadPage();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The WebView is destroyed after super.onDestroy, and the field is nulled so this activity
		// no longer holds it. Without a parent no WebView was set up.
		if (webView != null) {
			webView.destroy();
			webView = null;
		}

		try {
			System.gc();
		} catch (Exception ex) {
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnValue = false;

		// Back steps through the WebView history first and consumes the key. On the first page it
		// clears parentActivity.webView and returns false, leaving the key unhandled here. Without
		// a parent, back closes this screen as usual.
		if (parentActivity == null)
			returnValue = super.onKeyDown(keyCode, event);
		else if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			try {
				webView.goBack();
			} catch (Exception e) {
			}
			returnValue = true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK)
			parentActivity.webView = null;
		else
			returnValue = super.onKeyDown(keyCode, event);

		return returnValue;
	}
}
