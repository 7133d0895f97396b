package com.rendator.insurance.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.rendator.insurance.DownLoadService;
import com.rendator.insurance.R;
import com.rendator.insurance.model.AppInfo;
import com.rendator.insurance.model.FeatureItem;
import com.rendator.insurance.model.ProductDetail;
import com.rendator.insurance.util.CommonUtil;
import com.rendator.insurance.util.PreferencesUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.weibo.oauthv1.OAuthV1;

/**
 * Base of most screens: the app update check (splash and More tab) and the Sina, Tencent and
 * WeChat sharing state.
 */
public class AppUpdateActivity extends BaseActivity {

	/** Notification id of the update download. */
	public static Integer downloadNotificationId = 1;

	/** Preference key: true while the update apk is downloading. */
	public static String downloadingKey = "AppDownloading";

	IWXAPI wxApi;
	String shareTitle;
	String shareContent;

	/** Threads post 1 (Sina) or 2 (Tencent) here; the share goes on on the UI thread. */
	Handler shareHandler = new ShareHandler(this);

	/**
	 * Called from a worker thread (mode 2, More tab); the check runs on the UI thread.
	 */
	void checkUpdate(AppInfo info, int mode) {
		runOnUiThread(new AppInfoRunnable(this, info, mode));
	}

	/**
	 * Offers the update when the server's version code is above the installed one. Otherwise mode
	 * 1 (splash) goes on to StartUpActivity and mode 2 (More tab) says the version is the latest.
	 */
	void handleAppInfo(AppInfo info, Integer mode) {
		dismissProgressDialog();
		if (info == null || info.getVersionCode() <= readPackageInfo(null).versionCode) {
			if (mode == 1) {
				startUp();
			} else {
				CommonUtil.showToast(this, "当前已是最新版本");
			}
			return;
		}
		StringBuilder features = new StringBuilder();
		if (info.getFunctions() != null) {
			for (Object item : info.getFunctions()) {
				features.append(((FeatureItem) item).getText()).append("\n");
			}
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.info);
		builder.setTitle("发现新版本");
		builder.setMessage(features.toString().trim());
		builder.setCancelable(false);
		builder.setPositiveButton("立即更新", new UpdateConfirmListener(this, info, mode));
		builder.setNegativeButton("以后再说", new UpdateLaterListener(this, mode));
		builder.show();
	}

	/**
	 * Binds DownLoadService through the application, so the download outlives this screen, and
	 * installs the apk when it is done.
	 */
	void download(AppInfo info) {
		ProductDetail detail = new ProductDetail();
		detail.setId(downloadNotificationId.intValue());
		detail.setTitle(info.getAppName());
		detail.setDownloadUrl(info.getUrl());
		String apkPath = getCacheDir().getAbsolutePath() + "/InsuranceTemp.apk";
		detail.setSavePath(apkPath);
		detail.setApkPath(apkPath);
		detail.setInstallWhenDone(true);
		PreferencesUtil.putBoolean(getApplicationContext(), downloadingKey, true);
		getApplicationContext().bindService(new Intent(getApplicationContext(), DownLoadService.class),
				new DownLoadConnection(detail), Context.BIND_AUTO_CREATE);
	}

	void startUp() {
		startActivity(new Intent(getApplicationContext(), StartUpActivity.class));
		finish();
	}

	/**
	 * The OAuthV1 signed in by TencentWebActivity (extra "oauth") goes on to the Tencent post
	 * screen.
	 */
	void handleTencentResult(Intent data) {
		OAuthV1 oauth = (OAuthV1) data.getExtras().getSerializable("oauth");
		Intent intent = new Intent(getApplicationContext(), ShareContentActivity.class);
		intent.putExtra("ShareTitle", shareTitle);
		intent.putExtra("ShareContent", shareContent);
		intent.putExtra("ViewId", R.id.lyShare_tencent);
		intent.putExtra("oauth", oauth);
		startActivity(intent);
	}
}
