/*
 * Delivers loaded order lists to OrderActivity on this handler's thread. Every message first
 * dismisses the progress dialog and logs the end time. For what -100, 0 or 1, obj is cast to a
 * List and passed to handleOrders with that code; other codes are dropped, and any exception is
 * only logged.
 */
package com.rendator.insurance.activity;

import android.os.Handler;
import android.os.Message;

import com.rendator.insurance.util.CommonUtil;

import java.util.List;

/**
 * OrderActivity的Handler
 */
class OrderActivityHandler extends Handler {

	final OrderActivity activity;
	// region CONSTRUCTION

	/**
	 * 构造一个新的实例
	 *
	 * @param activity
	 */
	OrderActivityHandler(OrderActivity activity) {
		this.activity = activity;
	}
	// endregion CONSTRUCTION

	// region METHOD - PUBLIC - METHOD - OVERRIDE - FROM Handler
	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		this.activity.dismissProgressDialog();
		CommonUtil.logWarning("Insurance", "getPolicy:结束时间:" + System.currentTimeMillis());
		try {
			switch (msg.what) {
				case -100:
				case 0:
				case 1:
					List orders = (List) msg.obj;
					this.activity.handleOrders(orders, msg.what);
					break;
			}
		}
		catch (Exception e) {
			CommonUtil.logException("Insurance", e);
		}
	}
}
