/*
 * Handles the two mode buttons and the search button of the policy query screen. The mode buttons
 * switch queryInput between ID-card and policy-number entry, each time replacing the old text
 * watcher. The search button checks the network, then runs queryPolicy with the current mode and
 * the text stripped of spaces.
 */
package com.rendator.insurance.activity;

import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.View;

import com.rendator.insurance.R;
import com.rendator.insurance.util.AppUtil;
import com.rendator.insurance.util.CommonUtil;

class PolicyQueryClickListener implements View.OnClickListener {

	final PolicyQueryActivity activity;

	PolicyQueryClickListener(PolicyQueryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 查询
		switch (v.getId()) {
		case R.id.btnPolicyQuery_IdCard:
			// Mode 0 is ID-card entry: digits, x, X and space are accepted, and
			// attachIdCardWatcher is given 20. Tapping this button while already in mode 0 changes
			// nothing.
			if (activity.queryType != 0) {
				activity.queryInput.setInputType(InputType.TYPE_CLASS_NUMBER);
				activity.queryInput.setKeyListener(DigitsKeyListener .getInstance("0123456789xX "));
				activity.setQueryMode((byte) 0);
				// The old watcher is removed before the new one is attached, so the two watchers
				// are not both on the input.
				if (activity.queryTextWatcher != null) {
					activity.queryInput.removeTextChangedListener(activity.queryTextWatcher);
				}
				activity.queryTextWatcher = activity.attachIdCardWatcher(activity.queryInput, 20);
			}
			break;
		case R.id.btnPolicyQuery_No:
			// Mode 1 is policy-number entry: only digits and space are accepted, and
			// attachInputWatcher is given 36.
			if (activity.queryType != 1) {
				activity.queryInput.setInputType(InputType.TYPE_CLASS_NUMBER);
				activity.queryInput.setKeyListener(DigitsKeyListener .getInstance("0123456789 "));
				activity.setQueryMode((byte) 1);
				if (activity.queryTextWatcher != null) {
					activity.queryInput.removeTextChangedListener(activity.queryTextWatcher);
				}
				activity.queryTextWatcher = activity.attachInputWatcher(activity.queryInput, 36);
			}
			break;
		case R.id.btnPolicyQuery_Query:
			activity.hasNetwork = AppUtil.isNetworkAvailable(activity);
			if (!activity.hasNetwork) {
				CommonUtil.showToast(activity, activity.getString(R.string.tip_network_error));
			} else {
				// The last argument is 1; when it reaches PolicyQueryHandler as arg1, the search
				// text is stored in the history.
				activity.queryPolicy(activity.queryType, activity
						.queryInput.getText().toString().trim()
						.replaceAll(" ", ""), 1);
			}
			break;
		}
	}

}
