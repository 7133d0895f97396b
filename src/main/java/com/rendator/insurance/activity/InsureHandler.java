/*
 * Turns background and payment results into UI steps on the activity's thread, writing straight
 * into the activity's fields. Code 1 carries an Alipay result, 100 the submitted order, 101 the
 * reply to a reported payment and 102 the pay code. Code 103 only re-checks whether the progress
 * dialog may close.
 */
package com.rendator.insurance.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.baidu.mobstat.StatService;
import com.rendator.insurance.InsuranceDataManager;
import com.rendator.insurance.alipay.PayResult;
import com.rendator.insurance.model.InsuranceOrder;
import com.rendator.insurance.model.ResponseResult;
import com.rendator.insurance.util.CommonUtil;
import com.rendator.insurance.util.StringUtils;

class InsureHandler extends Handler {
	final BaseInsureActivity activity;

	InsureHandler(BaseInsureActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		// 支付宝支付结果
		case 1: {
			activity.dismissProgressDialog();
			try {
				PayResult result = (PayResult) msg.obj;
				activity.handleAlipayResult(result);
			} catch (Exception e) {
				CommonUtil.logException("Insurance", e);
			}
			break;
		}
		// 创建订单结果
		case 100: {
			// submitting is cleared before any check, so every outcome below allows a new attempt.
			activity.submitting = false;
			activity.dismissProgressDialog();
			try {
				activity.insureOrder = (InsuranceOrder) msg.obj;
				// The failure text is kept in errorMessage, where it blocks submit and beginSubmit
				// until onResume clears it.
				if (activity.insureOrder.getOrderInfo() != null) {
					StatService.onEvent(activity, "OrderFail", "pass", 1);
					activity.errorMessage = activity.insureOrder
							.getOrderInfo().getResultDesc();
					CommonUtil.logWarning("Insurance", "创建订单出错:"
							+ activity.errorMessage);
					CommonUtil.showToast(activity, activity.errorMessage);
				} else if (StringUtils.isEmpty(activity.insureOrder.getOrderId())) {
					StatService.onEvent(activity, "OrderFail", "pass", 1);
					CommonUtil.logWarning("Insurance", "创建订单失败");
					CommonUtil.showToast(activity, "很抱歉，当前网络不好请重新提交.");
				} else {
					// 免费订单
					if (activity.insureOrder.getPayStatus() == 1) {
						StatService.onEvent(activity, "FreeOrderSuccess", "pass", 1);
						// The value returned by insertOrder becomes the order's insureId, which
						// jumpToContact later uses to delete the record. Free orders are stored
						// with state -1 and go straight to the contact screen.
						activity.insureOrder.setState(-1);
						activity.insureOrder.setPolicyNo("");
						activity.insureOrder.setInsureId(InsuranceDataManager
								.getInstance(activity.getApplicationContext())
								.insertOrder(activity.insureOrder));
						activity.jumpToContact(activity, activity.insureOrder);
					} else {
						StatService.onEvent(activity, "OrderSuccess", "pass", 1);
						// Orders that need payment are stored with state -100 and handed to
						// PayActivity with the whole order as an extra.
						activity.insureOrder.setState(-100);
						activity.insureOrder.setPolicyNo("");
						activity.insureOrder.setInsureId(InsuranceDataManager
								.getInstance(activity.getApplicationContext())
								.insertOrder(activity.insureOrder));
						activity.insureOrder.getPolicyCount();
						Intent payIntent = new Intent(activity,
								PayActivity.class);
						payIntent.putExtra("InsureOrder",
								activity.insureOrder);
						activity.startActivity(payIntent);
					}
				}
			} catch (Exception e) {
				CommonUtil.logException("Insurance_Alipay", e);
			}
			break;
		}
		// 提交支付结果
		case 101: {
			activity.dismissProgressDialog();
			activity.trackEvent("PaySuccess");
			ResponseResult result = (ResponseResult) msg.obj;
			if (result != null) {
				String payResult = "";
				// Reply codes 0000 or 0004 mark the local order with status -1. Any other code
				// shows the server's description. Both paths then move on to the contact screen.
				if (result.getResultCode().trim().equals("0000")
						|| result.getResultCode().trim().equals("0004")) {
					activity.trackEvent("PayResultSuccess");
					InsuranceDataManager manager = InsuranceDataManager
							.getInstance(activity.getApplicationContext());
					manager.updateOrderStatus(activity.insureOrder, -1);
				} else {
					payResult = result.getResultDesc();
					activity.trackEvent("PayResultFail");
					activity.submitting = false;
					CommonUtil
							.showToast(activity, "很抱歉！支付成功，"
									+ payResult
									+ ",请联系我们的客服人员");
				}
				activity.jumpToContact(activity, activity.insureOrder);
			} else {
				// A null reply keeps the user on this screen and allows another submit.
				activity.trackEvent("PayResultFail");
				activity.submitting = false;
				CommonUtil.showToast(activity, "很抱歉！支付已成功但投保失败,请联系我们的客服人员");
			}
			break;
		}
		// 获取移动话费编码
		case 102: {
			// mmReady is set before the check, so the dialog closes here whenever pageReady is
			// already true.
			activity.mmReady = true;
			if (activity.mmReady && activity.pageReady) {
				activity.dismissProgressDialog();
			}
			activity.mmPayCode = msg.obj.toString();
			// arg1 of 1 comes from fetchPayCode(1) in payWithMM, so the purchase continues as soon
			// as the code is known.
			if (msg.arg1 == 1) {
				try {
					if (activity.payCallback != null) {
						if (StringUtils.isEmpty(activity.mmPayCode)) {
							CommonUtil.showToast(activity,
									"该产品还未配置对应的移动话费编码");
						} else {
							activity.payCallback
									.setOrder(activity.insureOrder);
							activity.mmPurchaseSdk.a(activity,
									activity.mmPayCode,
									activity.insureOrder.getProductNum(),
									activity.payCallback);
						}
					}
				} catch (Exception ex) {

				}
			}
			break;
		}
		case 103: {
			if (activity.mmReady && activity.pageReady) {
				activity.dismissProgressDialog();
			}
			break;
		}
		default: {

		}
		}
	}
}
