/*
 * Watches the Tencent OAuth pages in TencentWebActivity. When a page finishes loading, the
 * progress dialog closes and the WebView is shown. When a page that starts loading is the callback
 * carrying checkType=verifycode, the verifier is read from the URL and stored on
 * activity.oauthClient. The client is then returned to the caller with result code 200, and the
 * activity finishes.
 */
package com.rendator.insurance.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rendator.insurance.util.CommonUtil;

class TencentWebViewClient extends WebViewClient {

    final TencentWebActivity activity;

    TencentWebViewClient(TencentWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        CommonUtil.logWarning("Insurance_tencnet", "onPageFinished" + " URL: " + url);
        super.onPageFinished(view, url);
        activity.dismissProgressDialog();
        activity.webView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageStarted(WebView view, String url,
                              Bitmap bitmap) {
        CommonUtil.logWarning("Insurance_tencnet", "WebView onPageStarted...");
        CommonUtil.logWarning("Insurance_tencnet", "URL = " + url);

        //从回调地址中截取6位授权验证码并返回
        if(url.indexOf("checkType=verifycode") != -1){
            // 23 is the length of "checkType=verifycode&v=", so start points just past it. The
            // next six characters are the verifier, e.g. "...&v=123456" gives "123456".
            int start = url.indexOf("checkType=verifycode&v=")+ 23;
            String oauthVerifier = url.substring(start, start+6);
            activity.oauthClient.setOauthVerifier(oauthVerifier);

            Intent intent = new Intent();
            intent.putExtra("oauth", activity.oauthClient);
            activity.setResult(200, intent);

            view.destroyDrawingCache();
            activity.finish();
        }

        // The parent call still runs after finish, for both callback and ordinary URLs.
        super.onPageStarted(view, url, bitmap);
    }
}
