package com.rendator.insurance.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.rendator.insurance.R;
import com.rendator.insurance.util.CommonUtil;
import com.tencent.weibo.oauthv1.OAuthV1;

/**
 * The share threads post 1 (Sina: straight to the post screen, which reads the stored token) or
 * 2 (Tencent: get a request token and sign in through TencentWebActivity).
 */
class ShareHandler extends Handler {

	final AppUpdateActivity activity;

	ShareHandler(AppUpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			Intent intent = new Intent(activity.getApplicationContext(), ShareContentActivity.class);
			intent.putExtra("ShareTitle", activity.shareTitle);
			intent.putExtra("ShareContent", activity.shareContent);
			intent.putExtra("ViewId", R.id.lyShare_sina);
			activity.startActivity(intent);
			break;
		case 2:
			try {
				OAuthV1 oauth = new OAuthV1("null");
				oauth.requestToken();
				Intent webIntent = new Intent(activity.getApplicationContext(), TencentWebActivity.class);
				webIntent.putExtra("oauth", oauth);
				activity.showProgressDialog("请稍候...", true);
				// An embedded screen (ShareActivity) gets the result through its tab host.
				Activity host = activity.getParent() == null ? activity : activity.getParent();
				host.startActivityForResult(webIntent, 1);
			} catch (Exception ex) {
				activity.dismissProgressDialog();
				CommonUtil.logException("Insurance_Share", ex);
				CommonUtil.showToast(activity, activity.getString(R.string.tip_network_error));
			}
			break;
		}
	}
}
