/*
 * Receives policy query results and routes them by msg.what. Case 0 is a list of records from an
 * ID-card search, case 1 is one policy from a policy-number search, and case 2 is a policy to open
 * on the order screen. Every message first reads the current query text and closes the progress
 * dialog. For cases 0 and 1, arg1 equal to 1 also stores the text in the history and refreshes the
 * input's autocomplete list.
 */
package com.rendator.insurance.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;

import com.rendator.insurance.InsuranceDataManager;
import com.rendator.insurance.R;
import com.rendator.insurance.model.InsurePolicyInfo;
import com.rendator.insurance.model.PolicyRecord;
import com.rendator.insurance.util.CommonUtil;

import java.util.ArrayList;

class PolicyQueryHandler  extends Handler {
	
	final PolicyQueryActivity activity;
	
	PolicyQueryHandler(PolicyQueryActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// The text is read when the reply arrives, so the history gets what the box holds at that
		// moment.
		String txt = this.activity.queryInput.getText().toString().trim();
		this.activity.dismissProgressDialog();
		switch (msg.what) {
			default:
				break;
			case 0:
				@SuppressWarnings("unchecked")
				ArrayList<PolicyRecord> policies = (ArrayList<PolicyRecord>) msg.obj;
				if (policies != null && policies.size() != 0) {
					// Only when arg1 is 1 is the typed text passed to recordIdCardQuery and the
					// suggestions reloaded from loadRecentIdCards.
					if (msg.arg1 == 1) {
						// 添加查询保单号/身份证号
						InsuranceDataManager.getInstance(this.activity.getApplicationContext())
								.recordIdCardQuery(txt);
						this.activity.queryInput.setAdapter(new ArrayAdapter<String>(this.activity,
								R.layout.auto_complete_item, InsuranceDataManager.getInstance(this.activity.getApplicationContext())
										.loadRecentIdCards()));
					}
					
					this.activity.handleQueryResult(policies);
					
				} else {
					// A null or empty list shows a toast and hides the result list.
					CommonUtil.showToast(this.activity, "没有查到符合条件的保险记录，请重新查询。");
					this.activity.policyListLayout.setVisibility(View.GONE);
				}
				break;
			case 1:
				InsurePolicyInfo policy = (InsurePolicyInfo) msg.obj;
				if (policy != null) {
					if (msg.arg1 == 1 && policy != null) {
						// This case reloads suggestions from loadRecentPolicyNos, unlike case 0, which
						// uses loadRecentIdCards.
						InsuranceDataManager.getInstance(this.activity.getApplicationContext()).recordPolicyQuery(txt);
						this.activity.queryInput.setAdapter(new ArrayAdapter<String>(this.activity,
								R.layout.auto_complete_item, InsuranceDataManager.getInstance(this.activity.getApplicationContext())
										.loadRecentPolicyNos()));
					}
					this.activity.openOrderDetail(policy);
				} else {
					// A null policy shows a toast and hides the detail scroll view.
					CommonUtil.showToast(this.activity, "您输入的保单号有误，请重新输入！");
					this.activity.policyScrollView.setVisibility(View.GONE);
				}
				break;
			case 2:
				InsurePolicyInfo orderPolicy = (InsurePolicyInfo) msg.obj;
				if (orderPolicy != null) {
					// arg1 carries the page from the task through to startOrderActivity.
					this.activity.startOrderActivity(orderPolicy, msg.arg1);
				} else {
					CommonUtil.showToast(this.activity, "该保单号不存在！");
				}
				break;
		}
	}

}
