/*
 * Share menu with five option rows: two weixin, tencent, sina and more. All of them are wired to
 * one ShareOptionClickListener instance. If the screen is started with the "WeinxinOnResp" extra
 * set to true, it finishes right after setup. handleActivityResult closes the progress dialog and
 * passes the returned data on only when resultCode is 200. appendTimestamp adds the current
 * millisecond count to a string.
 */
package com.rendator.insurance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.rendator.insurance.R;

/**
 * 分享
 * 
 */
public class ShareActivity extends AppUpdateActivity {
	private LinearLayout weixinLayout;
	private LinearLayout weixinFriendsLayout;
	private LinearLayout tencentLayout;
	private LinearLayout sinaLayout;
	private LinearLayout moreLayout;

	View.OnClickListener clickListener = new ShareOptionClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.more_share);
		initViews();
	}

	private void initViews() {
		this.weixinLayout = (LinearLayout) this
				.findViewById(R.id.lyShare_weixinh);
		this.weixinFriendsLayout = (LinearLayout) this
				.findViewById(R.id.lyShare_weixinq);
		this.tencentLayout = (LinearLayout) this
				.findViewById(R.id.lyShare_tencent);
		this.sinaLayout = (LinearLayout) this.findViewById(R.id.lyShare_sina);
		this.moreLayout = (LinearLayout) this.findViewById(R.id.lyShare_more);
		this.weixinLayout.setOnClickListener(clickListener);
		this.weixinFriendsLayout.setOnClickListener(clickListener);
		this.tencentLayout.setOnClickListener(clickListener);
		this.sinaLayout.setOnClickListener(clickListener);
		this.moreLayout.setOnClickListener(clickListener);
		
		// The default is false, so a normal launch keeps the menu open.
		boolean wxShare = this
				.getIntent().getBooleanExtra("WeinxinOnResp", false);
		if (wxShare){
			finish();
		}
	}

	/**
	 * For example, "share_" gives "share_" followed by the current millisecond digits, and null
	 * gives the digits alone.
	 */
	final String appendTimestamp(String str) {
		return str == null ? String.valueOf(System.currentTimeMillis())
				: str + System.currentTimeMillis();
	}

	/**
	 * InsuranceActivity hands on the Tencent sign-in result, as ContactActivity.onActivityResult
	 * does for itself.
	 */
	void handleActivityResult(int requestCode, int resultCode, Intent data) {
		dismissProgressDialog();
		// 200 is compared directly, not against RESULT_OK (-1). Any other code only closes the
		// dialog.
		if (resultCode == 200) {
			handleTencentResult(data);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Closes any progress dialog still showing when this screen comes back to the front.
		this.dismissProgressDialog();
	}
}
