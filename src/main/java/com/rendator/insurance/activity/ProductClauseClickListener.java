/*
 * Handles the clause screen's two buttons. Back closes the activity, and Home opens
 * InsuranceActivity and then closes this one, so the clause screen does not stay beneath it.
 * Clicks from other views are ignored.
 */
package com.rendator.insurance.activity;

import android.content.Intent;
import android.view.View;

import com.rendator.insurance.R;

/**
 * 产品条款按钮事件监听器
 * 
 */
class ProductClauseClickListener implements View.OnClickListener {
	final ProductClauseActivity activity;
	
	ProductClauseClickListener(ProductClauseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnProductClause_Back:
				activity.finish();
				
				break;
			case R.id.btnProductClause_Home:
				Intent intent = new Intent(activity.getApplicationContext(), InsuranceActivity.class);
				activity.startActivity(intent);
				activity.finish();
				
				break;
			default:
		}
	}
}
