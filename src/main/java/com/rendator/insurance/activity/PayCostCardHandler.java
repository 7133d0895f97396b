/*
 * Receives the prepaid-card payment result as a ResponseResult in msg.obj. Result code "0000" sets
 * the order's status to -10, records a tracking event chosen by the pay item's name and opens the
 * result screen. Any other code shows a toast that includes the result description, and a null
 * result shows a fixed failure toast.
 */
package com.rendator.insurance.activity;

import android.os.Handler;
import android.os.Message;

import com.rendator.insurance.InsuranceDataManager;
import com.rendator.insurance.model.ResponseResult;
import com.rendator.insurance.util.CommonUtil;

class PayCostCardHandler extends Handler {

	final PayCostCardActivity activity;

	PayCostCardHandler(PayCostCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		ResponseResult response = (ResponseResult) msg.obj;
		// Every result closes the progress dialog; a null result shows the failure toast.
		this.activity.dismissProgressDialog();
		if (response == null) {
			CommonUtil.showToast(this.activity, "很抱歉！充值卡支付失败,请联系我们的客服人员");
		} else {
			if (response != null) {
				// Only the exact code "0000" counts as success; every other code takes the failure
				// branch below.
				if (response.getResultCode().equals("0000")) {

					InsuranceDataManager.getInstance(this.activity.getApplicationContext())
							.updateOrderStatus(this.activity.insureOrder, -10);
					
					
					// Names are matched case-insensitively against three fixed names; a name that
					// matches none records no event but still opens the result screen.
					if(this.activity.payCostItem!=null){
						if (this.activity.payCostItem.getPayName().equalsIgnoreCase("移动充值卡")) {
							
							//Track the current event
							this.activity.trackEvent("PayMobileCostCard");
						
						} else if (this.activity.payCostItem.getPayName().equalsIgnoreCase("联通充值卡")) {
							
							//Track the current event
							this.activity.trackEvent("PayUnicomCostCard");
							
						} else if (this.activity.payCostItem.getPayName().equalsIgnoreCase("电信充值卡")) {
							//Track the current event
							this.activity.trackEvent("PayTelecomCostCard");
						}
					}
					
					
					// 跳转到支付结果页面
					this.activity.openResultActivity(this.activity, this.activity.insureOrder);

				} else {
					// The description from the response is placed in the middle of the failure
					// message.
					CommonUtil.showToast(this.activity, "很抱歉！充值卡支付失败," + response.getResultDesc()
							+ "请联系我们的客服人员");
				}
			}
		}
	}

}
