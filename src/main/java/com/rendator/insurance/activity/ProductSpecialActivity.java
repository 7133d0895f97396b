/*
 * Shows a product's special notes. It reads the "Special" intent extra, renders it as HTML in a
 * TextView, and sends back and home taps to one ProductSpecialClickListener. If the intent is
 * missing or the text is empty, it shows a toast and finishes.
 */
package com.rendator.insurance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rendator.insurance.R;
import com.rendator.insurance.util.CommonUtil;
import com.rendator.insurance.util.StringUtils;

/**
 * 产品特别说明
 * 
 */
public class ProductSpecialActivity extends AppUpdateActivity {
	private Button backButton;
	private Button homeButton;
	private TextView titleView;
	private TextView contentView;

	View.OnClickListener clickListener = new ProductSpecialClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_special);
		app.registerActivity(this);
		initViews();
	}

	private void initViews() {
		backButton = (Button) findViewById(R.id.btnProductSpecial_Back);
		backButton.setOnClickListener(clickListener);
		titleView = (TextView) findViewById(R.id.tvProductSpecial_Title);
		homeButton = (Button) findViewById(R.id.btnProductSpecial_Home);
		homeButton.setOnClickListener(clickListener);

		contentView = (TextView) findViewById(R.id.tvProductSpecial_Content);

		Intent intent = this.getIntent();
		if (intent == null) {
			// The toast for a null intent uses the same message as the clause screen, not the
			// special-notes one.
			CommonUtil.showToast(this, "当前产品没有条款");
			
			finish();
			return;
		} else {
			String content = intent.getStringExtra("Special");

			if (StringUtils.isEmpty(content)) {
				CommonUtil.showToast(this, "当前产品没有特别说明");
				finish();
				return;
			}
			titleView.setText("产品特别说明");
			// Html.fromHtml reads tags and collapses plain newlines, so line breaks in the extra
			// must be written as HTML tags.
			contentView.setText(Html.fromHtml(content));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
