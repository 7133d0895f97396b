/*
 * Displays a URL in a web view under a title bar, both taken from the launching intent's "url" and
 * "title" extras. A cancelable loading dialog is shown first, and page handling is given to
 * ProductClauseWebViewClient. The "isJpush" extra is stored in openedFromPush, defaulting to
 * false. An empty URL closes the screen at once with a toast.
 */
package com.rendator.insurance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.rendator.insurance.R;
import com.rendator.insurance.util.CommonUtil;
import com.rendator.insurance.util.StringUtils;

/**
 * Web to View Activity
 */
public class WebActivity extends AppUpdateActivity {

	// the web view
	private WebView webView;
	
	// the back button
	private Button backButton;
	
	// the title view
	private TextView titleView;
	
	// is opened from push or not
	boolean openedFromPush = false;
	
	/**
	 * click listeners
	 */
	View.OnClickListener backListener = new WebBackClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// set UI
		setContentView(R.layout.web);
		
		webView = (WebView) findViewById(R.id.wvWeb_Content);

		backButton = (Button) findViewById(R.id.btnWeb_Back);
		backButton.setOnClickListener(backListener);

		titleView = (TextView) findViewById(R.id.tvWeb_Title);

		// show progress dialog
		showProgressDialog("页面加载中，请稍候...",true);

		// get post parameters
		Intent intent = this.getIntent();
		
		String url = intent.getStringExtra("url");
		String title = intent.getStringExtra("title");	
		
		openedFromPush = intent.getBooleanExtra("isJpush", false);
		
		// check title
		if (!StringUtils.isEmpty(title)) {
			titleView.setText(title);
		}

		// check url
		if (StringUtils.isEmpty(url)) {
			// With no URL nothing is loaded and no client is set; onDestroy still runs and
			// destroys the view found above.
			CommonUtil.showToast(this, "还未设置地址");
			this.finish();
			return;
		}

		webView.loadUrl(url);
		webView.getSettings().setJavaScriptEnabled(true); 
		webView.setWebViewClient(new ProductClauseWebViewClient(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		 // destroy releases the WebView's resources; the field is nulled afterwards so the
		 // destroyed view cannot be reached again from this activity.
		 this.webView.destroy(); 
		 webView = null; 
		 finish(); 
		 
		 try {
			 System.gc(); 
		} catch (Exception ex) {
			
		}	
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
}
