/*
 * Handles the back, home and submit buttons of the bank-card payment screen. Submit copies the
 * card, phone and ID numbers into the activity's fields. It then checks the order, the bank, the
 * network and the input, in that order. Last, it starts PayBankCardPaymentTask on a new thread,
 * which reads those same fields.
 */
package com.rendator.insurance.activity;

import android.content.Intent;
import android.view.View;

import com.rendator.insurance.R;
import com.rendator.insurance.util.AppUtil;
import com.rendator.insurance.util.CommonUtil;

class PayBankCardClickListener implements View.OnClickListener {

	final PayBankCardActivity activity;

	PayBankCardClickListener(PayBankCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		// 下单支付
		switch (v.getId()) {
			case R.id.btnPayBankCard_Back:
				this.activity.finish();
				break;
			case R.id.btnPayBankCard_Home:
				// Home starts a fresh InsuranceActivity and finishes the tracked activities before
				// this screen closes.
				Intent intent = new Intent(this.activity.getApplicationContext(), InsuranceActivity.class);
				this.activity.startActivity(intent);
				this.activity.app.finishActivities(null);
				this.activity.finish();
				break;
			case R.id.btnPayBankCard_Submit:
				
				// Inner spaces are removed as well as outer ones, so "6222 0201 " becomes
				// "62220201" before validation and payment.
				this.activity.cardNumber = this.activity.cardNumberEdit.getText().toString().trim()
						.replaceAll(" ", "");
				this.activity.phoneNumber = this.activity.phoneEdit.getText().toString().trim().replaceAll(" ", "");
				this.activity.idNumber = this.activity.idEdit.getText().toString().trim().replaceAll(" ", "");

				// Without an order or a bank there is nothing to pay, so each case shows a toast
				// and closes this screen.
				if (this.activity.insureOrder == null) {
					CommonUtil.showToast(this.activity, "请选择产品！");
					this.activity.finish();
				} else if (this.activity.payBank == null) {
					CommonUtil.showToast(this.activity, "请选择支付类型！");
					this.activity.finish();
				} else {
					// The check is stored in the activity's hasNetwork field; with no network only
					// a toast is shown and the screen stays open.
					this.activity.hasNetwork = AppUtil.isNetworkAvailable(this.activity);
					if (!this.activity.hasNetwork) {
						CommonUtil.showToast(this.activity, this.activity.getString(R.string.tip_network_error));
					} else {
						if (this.activity.validateInput(this.activity.cardNumber, this.activity.phoneNumber,
								this.activity.idNumber)) {
							// The order takes the bank's platform id before the thread
							// starts, so both the thread and the result screen read it.
							this.activity.insureOrder.setPolicyCount(this.activity.payBank.getPlatformId());

							try {
								// The payment task runs on its own thread while the result screen
								// opens right away, without waiting for the task to finish.
								new Thread(new PayBankCardPaymentTask(this)).start();
								this.activity.openResultActivity(this.activity, this.activity.insureOrder);
							} catch (Exception ex) {
								
							}
							
						}
					}
				}

				break;
		}
	}
}
