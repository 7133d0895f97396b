/*
 * Screen for editing share text and submitting it. It reads "ShareTitle", "ViewId" and
 * "ShareContent" from the intent. For the tencent row id it also reads a serialized OAuthV1 stored
 * under "oauth". It fills the EditText with the given content, or with a default sentence if none
 * is given. Back and submit taps go to one ShareContentClickListener, and handler, contentEdit,
 * shareContent, tencentAuth and viewId are package-visible.
 */
package com.rendator.insurance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.rendator.insurance.R;
import com.rendator.insurance.util.StringUtils;
import com.tencent.weibo.oauthv1.OAuthV1;

/**
 * 自定义分享内容
 * 
 */
public class ShareContentActivity extends BaseActivity {
	private Button submitButton;
	private Button backButton;
	private TextView titleView;
	EditText contentEdit;

	private String shareTitle;
	String shareContent;
	OAuthV1 tencentAuth;
	/**
	 * Holds the id of the share row that was chosen, and stays 0 when the extra is missing.
	 */
	int viewId = 0;

	View.OnClickListener clickListener = new ShareContentClickListener(this);

	Handler handler = new ShareContentHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.more_share_content);
		contentEdit = (EditText) this
				.findViewById(R.id.etShareContent_Message);
		submitButton = (Button) this
				.findViewById(R.id.btShareContent_Submit);
		backButton = (Button) this
				.findViewById(R.id.btShareContent_Back);
		titleView = (TextView) this
				.findViewById(R.id.tvShareContent_Title);
		backButton.setOnClickListener(clickListener);
		submitButton.setOnClickListener(clickListener);

		Intent intent = this.getIntent();
		shareTitle = intent
				.getStringExtra("ShareTitle");
		viewId = intent
				.getIntExtra("ViewId", 0);
		// The OAuthV1 is read only when ViewId equals the tencent row id in ShareActivity's
		// layout. For every other id, tencentAuth stays null.
		if (viewId == R.id.lyShare_tencent){
			tencentAuth = (OAuthV1)intent.getExtras().getSerializable("oauth");
		}
		shareContent = intent
				.getStringExtra("ShareContent");
		// Both a null extra and an empty extra fall back to the built-in sentence.
		if (StringUtils.isEmpty(shareContent)){
			shareContent = "手机买保险，这个软件不错，能在手机进行各种小额短期保险购买！";
		}
		
		contentEdit.setText(shareContent);
		// If "ShareTitle" is missing, setText(null) shows an empty title.
		titleView.setText(shareTitle);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
}
