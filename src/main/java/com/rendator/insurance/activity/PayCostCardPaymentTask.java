/*
 * Background step of the prepaid-card payment: calls createYeePayRequest with the card number,
 * password, denomination, order and pay item held on the activity, and posts the result as
 * msg.obj.
 */
package com.rendator.insurance.activity;

import android.os.Message;

import com.rendator.insurance.YeePayManager;

class PayCostCardPaymentTask implements Runnable {

	final PayCostCardClickListener owner;

	PayCostCardPaymentTask(PayCostCardClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// obtainMessage ties the message to that handler, so sendToTarget delivers it on the
		// handler's thread.
		Message message = this.owner.activity.handler.obtainMessage();
		message.obj = YeePayManager.getInstance(this.owner.activity).createYeePayRequest(
				this.owner.activity.cardTypeName, this.owner.activity.cardCode,
				this.owner.activity.cardSeries, this.owner.activity.insureOrder, this.owner.activity.payCostItem);
		message.sendToTarget();
	}

}
