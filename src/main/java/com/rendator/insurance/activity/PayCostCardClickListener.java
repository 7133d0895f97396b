/*
 * Handles the back, home and submit buttons of the prepaid-card payment screen. Submit copies the
 * card number and password into the activity's cardTypeName and cardCode. It checks the order, the
 * pay item, the network and the input, in that order. It then shows a progress dialog and starts
 * PayCostCardPaymentTask, which posts its result to the activity's handler.
 */
package com.rendator.insurance.activity;

import android.content.Intent;
import android.view.View;

import com.rendator.insurance.R;
import com.rendator.insurance.util.AppUtil;
import com.rendator.insurance.util.CommonUtil;

class PayCostCardClickListener  implements View.OnClickListener{
	
	final PayCostCardActivity activity;
	
	PayCostCardClickListener(PayCostCardActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		
		// 提交产生订单
		switch (v.getId()) {
		case R.id.btnPayCostCard_Back:
			this.activity.finish();

			break;
		// Home starts a fresh InsuranceActivity, finishes the tracked activities, then closes this
		// screen, in that order.
		case R.id.btnPayCostCard_Home:
			Intent intent = new Intent(this.activity.getApplicationContext(), InsuranceActivity.class);
			this.activity.startActivity(intent);
			this.activity.app.finishActivities(null);
			this.activity.finish();

			break;
		case R.id.btnPayCostCard_Submit:

			this.activity.cardTypeName = this.activity.cardNumberEdit.getText().toString().trim()
					.replaceAll(" ", "");
			CommonUtil.logWarning("Insurance", "number:" + this.activity.cardTypeName);
			this.activity.cardCode = this.activity.passwordEdit.getText().toString().trim().replaceAll(" ", "");
			CommonUtil.logWarning("Insurance", "password:******");

			// Without an order or a pay item there is nothing to pay, so each case shows a toast
			// and closes the screen.
			if (this.activity.insureOrder == null) {
				CommonUtil.showToast(this.activity, "请选择产品！");
				this.activity.finish();
			} else if (this.activity.payCostItem == null) {
				CommonUtil.showToast(this.activity, "请选择支付类型！");
				this.activity.finish();
			} else {
				this.activity.hasNetwork = AppUtil.isNetworkAvailable(this.activity);
				// With no network only a toast is shown; the entered values stay in the fields for
				// another try.
				if (!this.activity.hasNetwork) {
					CommonUtil.showToast(this.activity, this.activity.getString(R.string.tip_network_error));
				} else {
					// validateInput receives the pay item's name first, then the card number and
					// the password.
					if (this.activity.validateInput(this.activity.payCostItem.getPayName(),
							this.activity.cardTypeName, this.activity.cardCode)) {
						// The order takes the pay item's platform id before the thread
						// starts.
						this.activity.insureOrder.setPolicyCount(this.activity.payCostItem.getPlatformId());
						// Unlike the bank-card flow, the result screen is not opened here; it
						// opens from the message handler once the task's reply reports success.
						this.activity.showProgressDialog("正在支付，请稍候...", false);
						new Thread(new PayCostCardPaymentTask(this)).start();
					}
				}
			}

			break;
		}
	}

}
