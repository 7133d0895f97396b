package com.rendator.insurance.activity;

import android.view.View;

import com.rendator.insurance.R;

/**
 * 事件回调接口
 */
class PayActivityClickListener implements View.OnClickListener {

	final PayActivity activity;
	// region CONSTRUCTION

	/**
	 * 构造一个新的实例
	 *
	 * @param activity
	 */
	PayActivityClickListener(PayActivity activity) {
		this.activity = activity;
	}
	// endregion CONSTRUCTION

	// region METHOD - OVERRIDE - METHOD - FROM OnClickListener
	@Override
	public void onClick(View v) {
		// Only the back button is handled; it finishes the pay screen and other ids are ignored.
		switch (v.getId()) {
			case R.id.btnPay_Back:
				this.activity.finish();
				break;
		}
	}
}
