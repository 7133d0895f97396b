package com.rendator.insurance.activity;

import android.os.Message;

import com.rendator.insurance.InsuranceDataManager;
import com.rendator.insurance.model.ResponseResult;
import com.rendator.insurance.util.CommonUtil;

/**
 * 加载订单的线程任务类
 */
class OrderActivityLoadTask implements Runnable {

	final OrderActivity activity;

	private final int type;
	private final ResponseResult result;
	private final String orderIds;

	/**
	 * 构造一个新的实例
	 *
	 * @param activity
	 * @param type
	 * @param orderIds
	 * @param result
	 */
	OrderActivityLoadTask(OrderActivity activity, int type, String orderIds, ResponseResult result) {
		this.activity = activity;
		this.type = type;
		this.orderIds = orderIds;
		this.result = result;
	}

	// region METHOD - OVERRIDE - METHOD - FROM Runnable
	@Override
	public void run() {
		// The message type carries the tab code, so the handler knows which list came back.
		Message msg = this.activity.handler.obtainMessage();
		msg.what = this.type;

		switch (this.type) {
			case 1:
				msg.obj = InsuranceDataManager.getInstance(activity.getApplicationContext())
						.queryOrderRecords(this.orderIds, result, 1);
				break;
			case 0:
				msg.obj = InsuranceDataManager.getInstance(activity.getApplicationContext())
						.queryOrderRecords(this.orderIds, result, 0);
				break;
			case -100:
				msg.obj = InsuranceDataManager.getInstance(activity.getApplicationContext())
						.queryOrderRecords(this.orderIds, result, 1);
				break;
		}
		// result may be null, and its description is logged only when it is present.
		if (result != null) {
			CommonUtil.logWarning("Insurance", result.getResultDesc());
		}

		// The message is sent even for an unknown type, with obj left null. The handler ignores
		// codes other than -100, 0 and 1.
		msg.sendToTarget();
	}
}
