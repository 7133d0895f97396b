/*
 * Carries an insurance order from submission through payment to the contact or result screen.
 * submit and beginSubmit use the submitting flag to block double submission, then hand the order
 * to SaveOrderTask on a background thread. Its reply comes back through insureHandler.
 * payWithAlipay and payWithMM start the two payment paths. Their outcomes reach handleAlipayResult
 * or handleMMPayResult, and an accepted payment is reported by saveOrder. The handlers and tasks
 * in this package read and write the same fields directly, such as insureOrder, submitting,
 * errorMessage and mmPayCode.
 */
package com.rendator.insurance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.rendator.insurance.InsuranceDataManager;
import com.rendator.insurance.R;
import com.rendator.insurance.alipay.AlipayClient;
import com.rendator.insurance.alipay.AlipayHelper;
import com.rendator.insurance.alipay.ApkUpdater;
import com.rendator.insurance.alipay.PayResult;
import com.rendator.insurance.alipay.RsaSigner;
import com.rendator.insurance.model.InsuranceOrder;
import com.rendator.insurance.model.Sku;
import com.rendator.insurance.payment.callback.PurchaseCallback;
import com.rendator.insurance.payment.callback.PurchaseResult;
import com.rendator.insurance.util.AppUtil;
import com.rendator.insurance.util.CommonUtil;
import com.rendator.insurance.util.StringUtils;

import java.net.URLEncoder;

import mm.purchasesdk.b_2;

public class BaseInsureActivity extends AppUpdateActivity {

	/**
	 * The order being insured and paid. Background results replace it with the object each message
	 * carries, so later steps always read the latest copy.
	 */
	protected InsuranceOrder insureOrder;
	protected AlipayHelper alipayHelper;
	protected Boolean alipayInstalled = false;
	/**
	 * Pay code for the current product, filled when message 102 arrives. While it is empty,
	 * payWithMM refuses to pay, and the back key clears it.
	 */
	protected String mmPayCode;
	protected b_2 mmPurchaseSdk;

	/**
	 * Set only in beginSubmit. It is cleared on failure paths, when the order result arrives and
	 * in onResume. While it is true, submit, beginSubmit and the back key show a wait toast
	 * instead of acting. It is package-private so InsureHandler can reset it.
	 */
	Boolean submitting = false;
	/**
	 * 错误信息提示
	 */
	protected String errorMessage = "";
	private ApkUpdater alipayChecker = null;

	/**
	 * Guards the second submitting check in submit, so a second caller waits until the first has
	 * left beginSubmit and then sees the flag it set.
	 */
	private Object lock = new Object();

	/**
	 * Message codes for insureHandler: 100 carries the order after submission, 101 the reply to a
	 * reported payment, 102 the pay code and 103 a readiness re-check. Alipay results arrive with
	 * code 1, which payWithAlipay passes to AlipayClient.pay.
	 */
	protected final int msgOrderResult = 100;
	protected final int msgPayResult = 101;
	protected final int msgPayCodeFetched = 102;
	protected final int msgMMReady = 103;

	/**
	 * Both handlers use Handler's default constructor, so background threads can post to them and
	 * the messages are handled on the thread that created the activity.
	 */
	Handler insureHandler = new InsureHandler(this);
	Handler mmHandler = new MMPayHandler(this);

	protected PurchaseCallback payCallback;
	/**
	 * The progress dialog opened by fetchPayCode is closed by message 102 or 103 only when mmReady
	 * and pageReady are both true.
	 */
	protected Boolean mmReady = false;
	protected Boolean pageReady = false;

	/**
	 * Clears mmReady, creates a PurchaseCallback bound to mmHandler and passes it to
	 * mmPurchaseSdk, then looks up the pay code on a background thread. payId travels as arg1, so
	 * fetchPayCode(1) makes message 102 start the purchase at once. Exceptions are swallowed.
	 */
	protected void fetchPayCode(int payId) {
		showProgressDialog("请稍候...", false);
		try {
			mmReady = false;
			payCallback = new PurchaseCallback(mmHandler);// 初始化PurchaseCallback
			mmPurchaseSdk = b_2.a();
			mmPurchaseSdk.a("YOUR_MM_APP_ID", "YOUR_MM_APP_KEY");
			mmPurchaseSdk.a(this, payCallback);// 初始化计费请求环境
			new Thread(new FetchPayCodeTask(this, payId)).start();
		} catch (Exception ex) {
		}
	}

	protected void jumpToContact(BaseActivity activity, InsuranceOrder data) {
		Intent contactIntent = new Intent(getApplicationContext(),
				ContactActivity.class);
		// Each extra key is filled from the getter beside it, for example ProductId from
		// getPolicyDays() and PayPlatFormId from getPolicyCount().
		contactIntent.putExtra("ProductId", data.getPolicyDays());
		contactIntent.putExtra("SortId", data.getSortId());
		contactIntent.putExtra("SortName", data.getProductCode());
		contactIntent.putExtra("OrderId", data.getOrderId());
		contactIntent.putExtra("PayPlatFormId", data.getPolicyCount());
		contactIntent.putExtra("Amount", data.getProductPrice());
		contactIntent.putExtra("SafeDay", data.getSafeDate());
		contactIntent.putExtra("ProductStatus", data.getInsureType());
		// An order with a policy number has its local record, keyed by insureId and policy number,
		// deleted before the screen changes.
		if (!StringUtils.isEmpty(data.getPolicyNo())) {
			InsuranceDataManager manager = InsuranceDataManager
					.getInstance(getApplicationContext());
			manager.deleteOrder(data.getInsureId(), data.getPolicyNo());
		}
		activity.startActivity(contactIntent);
		ActivityHelper.setCachedPage(null);
		activity.finish();
	}

	/**
	 * Reports the paid order through SavePayResultTask. The reply comes back as message 101, which
	 * closes the dialog shown here.
	 */
	protected void saveOrder(InsuranceOrder data) {
		showProgressDialog("请稍候...", false);
		new Thread(new SavePayResultTask(this, data)).start();
	}

	protected void handleAlipayResult(PayResult result) {
		try {
			if ((result != null) && (result.getPayInfo() != null)
					&& (!StringUtils.isEmpty(result.getResultString()))) {
				insureOrder = result.getPayInfo();
				// Takes the text between "resultStatus=" and ";memo=" and strips the braces, so
				// "resultStatus={9000};memo={}" yields "{9000}" and then "9000". A string without
				// ";memo=" makes substring throw, and the catch below resets submitting.
				int initial_index = result.getResultString().indexOf(
						"resultStatus=")
						+ "resultStatus=".length();
				int terminal_index = result.getResultString().indexOf(";memo=");
				String resultStatus = result.getResultString().substring(
						initial_index, terminal_index);
				resultStatus = resultStatus.replace("{", "").replace("}", "");

				// Both the helper's check and status 9000 are required. Only then is the
				// third-party id blanked and the order sent on to saveOrder.
				if (alipayHelper.isPaySuccess(result.getResultString())
						&& resultStatus.equalsIgnoreCase("9000")) {
					insureOrder.setThirdOrderId("");
					saveOrder(insureOrder);
				} else {
					submitting = false;
					// 60001 is tracked as a cancel and every other failing status as an error. The
					// toast shows the helper's text for that status.
					if (resultStatus.equalsIgnoreCase("60001")) {
						trackEvent("AlipayCancel");
					} else {
						trackEvent("AlipayError");
					}
					String errorMessage = alipayHelper.getMessage(resultStatus);
					if (!StringUtils.isEmpty(errorMessage)) {
						CommonUtil.showToast(this, errorMessage);
					}
				}
			} else {
				// A missing result, order or result string is reported as a network problem, and
				// another submit is allowed.
				submitting = false;
				CommonUtil.showToast(this, "很抱歉！当前网络不好请重新提交");
			}
		} catch (Exception e) {
			submitting = false;
			CommonUtil.logException("Insurance_Alipay", e);
		}
	}

	protected void handleMMPayResult(PurchaseResult result) {
		String message = "很抱歉！中国移动话费支付失败,请联系我们的客服人员";
		if (result == null) {
			CommonUtil.showToast(this, message);
		} else {
			Integer statusCode = result.getResultCode();
			String description = b_2.a(statusCode.intValue());
			// Codes 102 and 104 both count as a successful purchase. The order carried by the
			// result becomes insureOrder and goes to saveOrder, with an extra test event when its
			// pay status is 0.
			if (statusCode.equals(102)
					|| statusCode.equals(104)) {
				insureOrder = result.getOrder();
				if (insureOrder.getPayStatus() == 0) {
					trackEvent("OrderMMTest");
				}
				saveOrder(insureOrder);
			} else {
				// Any other code clears submitting, tracks 401 as a cancel and everything else as
				// an error, then logs and shows the text that b_2.a returned for the code.
				submitting = false;
				if (statusCode == 401) {
					trackEvent("MMPayCancel");
				} else {
					trackEvent("MMPayError");
				}
				CommonUtil.logWarning("Insurance_MMPay", "订购商品-statusCode:"
						+ statusCode + "_description:" + description);
				CommonUtil.showToast(this, description);
			}
		}
	}

	protected void submit(boolean saveData) {
		// Double-checked: the outer check skips the lock during a running submission, and the
		// inner one stops a caller that got past the first check. With saveData, name, ID card,
		// mobile and email are first stored as a Sku whose first value is 0.
		if (!submitting) {
			synchronized (lock) {
				if (!submitting) {
					if (saveData) {
						InsuranceDataManager manager = InsuranceDataManager
								.getInstance(getApplicationContext());
						Sku sku = new Sku(
								0,
								insureOrder.getRecName(),
								insureOrder.getIdCard(),
								insureOrder.getMobile(),
								insureOrder.getEmail());
						manager.saveUserInfo(sku);
					}
					beginSubmit();
				}
			}
		}
		// Runs after beginSubmit as well, so whenever submitting is set, a toast shows either the
		// pending error or the wait message.
		if (submitting) {
			if (!StringUtils.isEmpty(errorMessage)) {
				CommonUtil.showToast(this, errorMessage + ",请返回修改投保信息后再投保，");
			} else {
				CommonUtil.showToast(this, "正在提交，请稍候...");
			}
		}
	}

	/**
	 * Puts the same extras as jumpToContact except ProductStatus and deletes the local record in
	 * the same way. Unlike jumpToContact, it neither clears the cached page nor finishes the
	 * activity.
	 */
	protected void openResultActivity(BaseActivity activity, InsuranceOrder data) {
		Intent payIntent = new Intent(getApplicationContext(),
				InsureResultActivity.class);
		payIntent.putExtra("ProductId", data.getPolicyDays());
		payIntent.putExtra("SortId", data.getSortId());
		payIntent.putExtra("SortName", data.getProductCode());
		payIntent.putExtra("OrderId", data.getOrderId());
		payIntent.putExtra("PayPlatFormId", data.getPolicyCount());
		payIntent.putExtra("Amount", data.getProductPrice());
		payIntent.putExtra("SafeDay", data.getSafeDate());
		if (!StringUtils.isEmpty(data.getPolicyNo())) {
			InsuranceDataManager manager = InsuranceDataManager
					.getInstance(getApplicationContext());
			manager.deleteOrder(data.getInsureId(), data.getPolicyNo());
		}
		activity.startActivity(payIntent);
	}

	protected void payWithMM() {
		try {
			// A null callback means fetchPayCode has not run yet. fetchPayCode(1) then gets the
			// code, and message 102 continues the purchase. Otherwise the order is attached to the
			// callback and passed to mmPurchaseSdk.a with mmPayCode and getProductNum().
			if (payCallback != null) {
				if (StringUtils.isEmpty(mmPayCode)) {
					CommonUtil
							.showToast(this, "该产品还未配置对应的移动话费编码");
				} else {
					payCallback.setOrder(insureOrder);
					mmPurchaseSdk.a(this);
					mmPurchaseSdk.a(this, mmPayCode,
							insureOrder.getProductNum(), payCallback);
				}
			} else {
				fetchPayCode(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Checks in this order: network, a pending error from the last attempt, then a running
	 * submission. Only when all pass is submitting set, the dialog shown and SaveOrderTask
	 * started. Its message 100 clears submitting again.
	 */
	protected void beginSubmit() {
		hasNetwork = AppUtil.isNetworkAvailable(this);
		if (!hasNetwork) {
			CommonUtil.showToast(this, getString(R.string.tip_network_error));
		} else {
			CommonUtil.logWarning("Insurance_LockHelper", "LockHelper:"
					+ submitting);
			if (!StringUtils.isEmpty(errorMessage)) {
				CommonUtil.showToast(this, errorMessage + ",请返回修改投保信息后再投保，");
			} else if (submitting) {
				CommonUtil.showToast(this, "正在提交，请稍候...");
			} else {
				submitting = true;
				CommonUtil.logWarning("Insurance_LockHelper", "LockHelper:"
						+ submitting);
				showProgressDialog("请稍候...", false);
				new Thread(new SaveOrderTask(this)).start();
			}
		}
	}

	/**
	 * 支付宝支付业务
	 */
	public void payWithAlipay() {

		if (alipayChecker == null) {
			alipayChecker = new ApkUpdater(this);
		}
		// When the check fails, submitting is reset so the user can pay again later.
		alipayInstalled = alipayChecker.checkInstalled();
		if (!alipayInstalled) {
			submitting = false;
			CommonUtil.showToast(this, "您取消了安装支付宝服务");
		} else {
			String isAlipay_spExist = "isAlipay_spExist:" + alipayInstalled;
			CommonUtil.logWarning("Insurance", isAlipay_spExist);
			try {
				String privateKey = "YOUR_RSA_PRIVATE_KEY";

				String price = AppUtil.fenToYuanText(insureOrder.getProductPrice());
				if (alipayHelper == null) {
					alipayHelper = new AlipayHelper(this);
				}
				String orderInfo = alipayHelper.buildOrderInfo(price,
						insureOrder.getOrderId(),
						insureOrder.getProductExtName());
				// The order info is signed with RSA, and the signature is URL-encoded as UTF-8 and
				// appended in quotes, giving orderInfo&sign="…"&sign_type="RSA".
				String sign = RsaSigner.sign(orderInfo, privateKey);
				sign = URLEncoder.encode(sign, "utf-8");
				String payInfo = orderInfo + "&sign=" + "\"" + sign + "\"" + "&"
						+ "sign_type=\"RSA\"";

				// The result is posted to insureHandler with what=1. The paying dialog is shown
				// only when pay returns true.
				if (AlipayClient.getInstance().pay(payInfo, insureHandler,
						1, BaseInsureActivity.this,
						insureOrder)) {
					showProgressDialog("正在支付", false);
				}
			} catch (Exception e) {
				submitting = false;
				CommonUtil.logException("Insurance_Alipay", e);
				CommonUtil.showToast(this, getString(R.string.remote_call_failed));
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		alipayChecker = new ApkUpdater(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back also clears mmPayCode. Back or menu is swallowed with a wait toast while a
		// submission is running and no error is pending.
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				mmPayCode = "";
			}
			if (submitting && StringUtils.isEmpty(errorMessage)) {
				CommonUtil.showToast(this, "正在提交，请稍候...");
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Returning to the screen drops any pending error and the running flag, so submit works
		// again.
		errorMessage = "";
		submitting = false;
		CommonUtil.logWarning("Insurance", "BaseInsureActivity:onResume");
	}

}
