package com.rendator.insurance.activity;

import android.content.DialogInterface;

/**
 * 退出任务回调接口
 */
class MoreActivityExitClickListener implements DialogInterface.OnClickListener {

	final MoreActivity activity;
	// region CONSTRUCTION

	/**
	 * 构造一个新的实例
	 *
	 * @param activity
	 */
	MoreActivityExitClickListener(MoreActivity activity) {
		this.activity = activity;
	}
	// endregion CONSTRUCTION

	// region METHOD - OVERRIDE - METHOD - FROM OnClickListener
	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			// The activity is finished before the app exit call, and an exception from either call
			// is swallowed so it does not escape the click.
			this.activity.finish();
			this.activity.app.exitApp(this.activity);
		}
		catch (Exception ex) {
		}
	}
	// endregion METHOD - OVERRIDE - METHOD - FROM OnClickListener
}
