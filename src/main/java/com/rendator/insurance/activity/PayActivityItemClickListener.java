/*
 * Handles the choice of a pay type. It stores the position in selectedIndex and starts a
 * background thread that records the type against the order. Then it either starts payment
 * directly or opens a PayChannelDialog that lists that type's channels from payItemMap.
 */
package com.rendator.insurance.activity;

import android.view.View;
import android.widget.AdapterView;

import com.rendator.insurance.model.PayType;

import java.util.List;

/**
 * 事件回调接口
 */
class PayActivityItemClickListener implements AdapterView.OnItemClickListener {

	final PayActivity activity;

	/**
	 * 构造一个新的实例
	 *
	 * @param activity
	 */
	PayActivityItemClickListener(PayActivity activity) {
		this.activity = activity;
	}

	// region METHOD - OVERRIDE - METHOD - FROM OnItemClickListener
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 记录选择项，用户随后显示更多银行
		this.activity.selectedIndex = position;
		// The switch unboxes this Integer, so a null id throws.
		final Integer payType = this.activity.payItems.get(position).getId();

		// 启动一个线程，更新支付渠道ID
		new Thread(new PayChannelUpdateTask(this, payType)).start();

		switch (payType) {
			// Types 15 and 18 pay at once, while the update thread may still be running.
			case 15:
			case 18:
				this.activity.startPayment(payType);
				break;
			case 21:
			case 22:
				// The lookup key equals payType. Types 21 and 22 and the default case build the
				// same dialog.
				List<PayType> items = this.activity.payItemMap.get(this.activity.payItems.get(position).getId());
				// The dialog is kept in channelDialog so the activity holds a reference to it.
				this.activity.channelDialog = new PayChannelDialog(this.activity, this.activity, items, payType);
				this.activity.channelDialog.show();
				break;
			default:
				List<PayType> payList = this.activity.payItemMap.get(this.activity.payItems.get(position).getId());
				this.activity.channelDialog = new PayChannelDialog(this.activity, this.activity, payList, payType);
				this.activity.channelDialog.show();
				break;
		}
	}
}
