/*
 * Shows a menu of claim help topics, and the menu only works when embedded in an
 * InsuranceActivity. A tapped view's tag picks a title and a local HTML file under the Claim
 * folder of the app data directory. The host then shows that page in a ClaimItemActivity, sets the
 * title and reveals its back button.
 */
package com.rendator.insurance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.rendator.insurance.R;
import com.rendator.insurance.util.CommonUtil;
import com.rendator.insurance.util.FileUtil;

public class ClaimActivity extends BaseActivity {

	private InsuranceActivity parentActivity;

	public void onClick(View v) {
		// Without the hosting InsuranceActivity there is nowhere to show the page.
		if (parentActivity == null)
			return;
		// A tag that matches none of the six keys leaves url and title empty, and
		// ClaimItemActivity is still opened with them.
		String tag = v.getTag().toString();
		String url = "";
		String title = "";
		String baseUrl = "file://" + FileUtil.getAppDataDir(this) + "Claim/";

		if (tag.equals("CLAIM_PHONE_URL")) {
			title = "报案电话";
			url = baseUrl + "R_tel.html";
		} else if (tag.equals("CLAIM_PROCESS_URL")) {
			title = "理赔流程";
			url = baseUrl + "process.html";
		} else if (tag.equals("CLAIM_QUALIFICATION_URL")) {
			title = "保险资质";
			url = baseUrl + "benefit.html";
		} else if (tag.equals("CLAIM_EXAMPLE_URL")) {
			title = "受益事例";
			url = baseUrl + "benefit_examples.html";
		} else if (tag.equals("CLAIM_SENSE_URL")) {
			title = "理赔常识";
			url = baseUrl + "claims_common.html";
		} else if (tag.equals("CLAIM_INSURANCE_SENSE_URL")) {
			title = "保险常识";
			url = baseUrl + "insurance_common.html";
		}

		Intent intent = new Intent(getApplicationContext(), ClaimItemActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("url", url);
		intent.putExtra("ischild", true);

		parentActivity.showActivityView(intent);
		parentActivity.showTitle(title);
		parentActivity.backButton.setVisibility(View.VISIBLE);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.claim);

		ActivityHelper.init(this);

		// getParent is null when this activity runs on its own, so onClick later returns at once.
		// A parent of any other type would fail this cast.
		parentActivity = (InsuranceActivity) getParent();
		if (parentActivity == null)
			CommonUtil.showToast(this, "请联系我们的客户人员");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
}
