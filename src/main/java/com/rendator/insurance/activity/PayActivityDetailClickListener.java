/*
 * Opens the payment screen for a channel picked in the channel list. The list is looked up in
 * payItemMap by the id of the pay type at selectedIndex, and the tapped position picks a PayType
 * from it. Its platform id chooses the screen: 20 opens PayCostCardActivity with a "PayCost"
 * extra, and 21 and 22 open PayBankCardActivity with a "PayBank" extra. Each screen also gets the
 * order under "InsureOrder".
 */
package com.rendator.insurance.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.rendator.insurance.model.PayType;

import java.util.List;

/**
 * 支付选择回调函数
 */
class PayActivityDetailClickListener implements AdapterView.OnItemClickListener {

	final PayActivity activity;
	// region CONSTRUCTION

	/**
	 * 构造一个新的实例
	 *
	 * @param activity
	 */
	PayActivityDetailClickListener(PayActivity activity) {
		this.activity = activity;
	}
	// endregion CONSTRUCTION

	// region METHOD - OVERRIDE - METHOD - FROM OnItemClickListener
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 按照选择的方式，启动相应的页面
		List<PayType> items = this.activity.payItemMap.get(this.activity.payItems.get(this.activity.selectedIndex).getId());
		// A missing or empty channel list makes the tap do nothing.
		if (null != items && items.size() != 0) {
			Intent intent = new Intent();
			PayType payItem = items.get(position);

			// A null entry at the tapped position also does nothing.
			if (null != payItem) {
				this.activity.insureOrder.setPolicyCount(payItem.getPlatformId().intValue());

				switch (payItem.getPlatformId()) {
					case 20:
						intent.setClass(this.activity, PayCostCardActivity.class);
						intent.putExtra("InsureOrder", this.activity.insureOrder);
						intent.putExtra("PayCost", payItem);
						break;
					case 21:
						intent.setClass(this.activity, PayBankCardActivity.class);
						intent.putExtra("InsureOrder", this.activity.insureOrder);
						intent.putExtra("PayBank", payItem);
						break;
					case 22:
						intent.setClass(this.activity, PayBankCardActivity.class);
						intent.putExtra("InsureOrder", this.activity.insureOrder);
						intent.putExtra("PayBank", payItem);
						break;
				}
				this.activity.startActivity(intent);
			}
		}
	}
}
