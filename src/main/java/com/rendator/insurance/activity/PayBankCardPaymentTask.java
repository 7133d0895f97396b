/*
 * Runs on the thread started by PayBankCardClickListener. It records a tracking event, sends the
 * pay request through YeePayManager with the card, phone and ID numbers held on the activity, then
 * sets the order's status to -10.
 */
package com.rendator.insurance.activity;

import com.rendator.insurance.InsuranceDataManager;
import com.rendator.insurance.YeePayManager;

class PayBankCardPaymentTask implements Runnable {

	final PayBankCardClickListener owner;

	PayBankCardPaymentTask(PayBankCardClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		
		// Platform id 21 records PayCreditCard; any other id records PayDebitCard.
		if(this.owner.activity.payBank.getPlatformId()==21){
			//信用卡
			//Track the current event
			this.owner.activity.trackEvent("PayCreditCard");
		}
		else {
			//借记卡
			//Track the current event
			this.owner.activity.trackEvent("PayDebitCard");
		}
		
		//Yeepay接口下单
		YeePayManager.getInstance(this.owner.activity).createAngellPayRequest(this.owner.activity.cardNumber, 
				this.owner.activity.phoneNumber, this.owner.activity.idNumber, 
				this.owner.activity.insureOrder
				, this.owner.activity.payBank);
		
		// The status update runs after createAngellPayRequest returns, and its return value is not
		// read.
		InsuranceDataManager.getInstance(this.owner.activity.getApplicationContext()).updateOrderStatus(
						this.owner.activity.insureOrder, -10);
	}
}
