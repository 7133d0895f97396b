package com.rendator.insurance.activity;

import com.rendator.insurance.InsuranceManager;
import com.rendator.insurance.model.AppInfo;

/**
 * 获取保险升级信息任务类
 */
class MoreActivityLoadTask implements Runnable {

	/**
	 * Runnable wrapper that fetches the update config and hands the result to checkUpdate.
	 */
	final MoreActivity activity;
	// region CONSTRUCTION

	/**
	 * 构造一个新的实例
	 *
	 * @param activity
	 */
	MoreActivityLoadTask(MoreActivity activity) {
		this.activity = activity;
	}
	// endregion CONSTRUCTION

	// region METHOD - OVERRIDE - METHOD - FROM Runnable
	@Override
	public void run() {
		AppInfo info = InsuranceManager.getInstance(this.activity).fetchUpdateConfig();
		// The result goes on without a null check, together with the fixed mode 2.
		this.activity.checkUpdate(info, 2);
	}
	// endregion METHOD - OVERRIDE - METHOD - FROM Runnable
}
