/*
 * Loads every pay channel and groups the channels under each pay type in activity.payItems. It
 * then sends message 103 to insureHandler to say the map is ready.
 */
package com.rendator.insurance.activity;

import android.os.Message;

import com.rendator.insurance.InsuranceManager;
import com.rendator.insurance.model.PayType;

import java.util.List;

/**
 * 查询支付渠道任务类
 */
class PayActivityLoadTask implements Runnable {

	final PayActivity activity;
	// region CONSTRUCTION

	/**
	 * 构造一个新的实例
	 *
	 * @param activity
	 */
	PayActivityLoadTask(PayActivity activity) {
		this.activity = activity;
	}
	// endregion CONSTRUCTION

	// region METHOD - OVERRIDE - METHOD - FROM Runnable
	@Override
	public void run() {
		List<PayType> items = InsuranceManager.getInstance(this.activity).loadPayTypes();
		// If either list is null or empty, the map is left untouched, no message is sent and
		// pageReady is set to true.
		if (null == this.activity.payItems || 0 >= this.activity.payItems.size() || null == items || 0 >= items.size()) {
			// 支付方式加载不完全，需要再刷新一次
			this.activity.pageReady = true;
			return;
		}

		// 以支付方式类型为主键，把所有支付渠道进行分类
		this.activity.pageReady = false;
		for (int i = 0; i < this.activity.payItems.size(); i++) {
			int payType = this.activity.payItems.get(i).getId();
			// For types 21 and 22, a non-null list gets an extra entry with id 10000 for other
			// banks.
			List<PayType> subItems = this.activity.filterItemsByType(items, payType);

			// 针对银行添加其他银行
			if ((22 == payType || 21 == payType) && null != subItems)
				subItems.add(new PayType(10000, payType, "其它商业银行", ""));

			// A null subItems is stored as it is for that type.
			this.activity.payItemMap.put(payType, subItems);
		}

		// 发送消息，通知列表页面刷新
		Message msg = this.activity.insureHandler.obtainMessage();
		msg.what = 103;
		msg.sendToTarget();
	}
}
