package com.rendator.insurance.activity;

import com.rendator.insurance.InsuranceDataManager;

/**
 * 支付渠道更新任务类
 */
class PayChannelUpdateTask implements Runnable {

	private final Integer payType;

	final PayActivityItemClickListener payListener;
	// region CONSTRUCTION

	/**
	 * 构造一个新的实例
	 *
	 * @param payListener
	 * @param payType
	 */
	PayChannelUpdateTask(PayActivityItemClickListener payListener, Integer payType) {
		this.payListener = payListener;
		this.payType = payType;
	}
	// endregion CONSTRUCTION

	// region METHOD - OVERRIDE - METHOD - FROM Runnable
	@Override
	public void run() {
		// This runs on its own thread alongside the payment flow, and nothing waits for it. It
		// records the chosen pay type against the order's id.
		InsuranceDataManager.getInstance(this.payListener.activity.getApplicationContext())
				.updatePayPlatformId(this.payListener.activity.insureOrder.getOrderId(), this.payType.intValue());
	}
}
