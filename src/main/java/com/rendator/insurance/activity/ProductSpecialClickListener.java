/*
 * Handles ProductSpecialActivity's Back and Home buttons. Back closes the activity, and Home opens
 * InsuranceActivity and then closes this one, so this screen does not stay beneath it. Clicks from
 * other views are ignored.
 */
package com.rendator.insurance.activity;

import android.content.Intent;
import android.view.View;

import com.rendator.insurance.R;

/**
 * 主页按钮事件监听器
 * 
 */
class ProductSpecialClickListener implements View.OnClickListener {
	final ProductSpecialActivity activity;
	
	ProductSpecialClickListener(ProductSpecialActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnProductSpecial_Back:
				activity.finish();
				
				break;
			case R.id.btnProductSpecial_Home:
				Intent intent = new Intent(activity.getApplicationContext(), InsuranceActivity.class);
				activity.startActivity(intent);
				activity.finish();
				
				break;
			default:
		}
	}
}
