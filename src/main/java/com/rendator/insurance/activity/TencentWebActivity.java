/*
 * Shows the Tencent Weibo OAuth v1 authorization page in a full-screen web view built in code. It
 * uses the request token from the OAuthV1 object passed in the launching intent, and hands link
 * handling to TencentWebViewClient.
 */
package com.rendator.insurance.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.rendator.insurance.util.CommonUtil;
import com.tencent.weibo.oauthv1.OAuthV1;

/**
 * Tencent sns WebActivity Activity
 * 
 * @func get tencent access token class
 */

public class TencentWebActivity extends BaseActivity {

	// the web view
	WebView webView;

	OAuthV1 oauthClient;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LinearLayout webLayout = new LinearLayout(this);

		webView = new WebView(this);
		webLayout.addView(webView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		setContentView(webLayout);

		// get the oauth v1
		Bundle bundle = this.getIntent().getExtras();
		// The intent must carry an OAuthV1 under "oauth"; without extras or that entry, this line
		// or the token lookup below throws.
		oauthClient = (OAuthV1) bundle.getSerializable("oauth");
		String urlStr = "http://open.t.qq.com/cgi-bin/authorize?oauth_token="
				+ oauthClient.getOauthToken();

		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(true);

		webView.requestFocus();
		webView.loadUrl(urlStr);

		CommonUtil.logWarning("Insurance_tencnet", "WebView Starting....urlStr=" + urlStr);

		// 需要重写WebViewClient才能在本WebView点击更多里的新链接继续在本WebView打开
		// 不重写WebViewClient则跳到系统的浏览器打开新连接
		TencentWebViewClient webViewClient = new TencentWebViewClient(this);
		webView.setWebViewClient(webViewClient);
	}
}
