package com.rendator.insurance.activity;

import android.content.DialogInterface;

/**
 * 取消回调接口
 */
class MoreActivityCancelClickListener implements DialogInterface.OnClickListener {

	/**
	 * onClick is empty, so choosing cancel leaves the activity and app state untouched.
	 */
	final MoreActivity activity;
	// region CONSTRUCTION

	/**
	 * 构造一个新的实例
	 *
	 * @param activity
	 */
	MoreActivityCancelClickListener(MoreActivity activity) {
		this.activity = activity;
	}
	// endregion CONSTRUCTION

	// region METHOD - OVERRIDE - METHOD - FROM DialogInterface.OnClickListener
	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
	// endregion METHOD - OVERRIDE - METHOD - FROM DialogInterface.OnClickListener
}
