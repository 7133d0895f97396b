/*
 * Handler that finishes the work started by the receiver's background tasks, reading the fields
 * JpushReceiver filled in during onReceive. Message 1000 carries the registration reply. On code 0
 * it sets the push alias and a tag holding the channel ID, reports market code 3, and appends the
 * device ID to the stored device_id list. On code 2 it reports 2 and records the ID the same way.
 * Message 1001 opens a screen for a tapped notification, chosen by showType.
 */
package com.rendator.insurance.jpush;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.android.ebaoxian.insurance.api.JPushInterface;
import com.rendator.insurance.InsuranceManager;
import com.rendator.insurance.R;
import com.rendator.insurance.activity.InsuranceActivity;
import com.rendator.insurance.activity.ProductActivity;
import com.rendator.insurance.activity.WebActivity;
import com.rendator.insurance.model.ResponseResult;
import com.rendator.insurance.util.CommonUtil;
import com.rendator.insurance.util.PreferencesUtil;
import com.rendator.insurance.util.StringUtils;

import java.util.HashSet;
import java.util.Set;

class JpushMessageHandler extends Handler {
	final JpushReceiver receiver;

	JpushMessageHandler(JpushReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1000:
			ResponseResult result = (ResponseResult) msg.obj;
			// A null result is logged as responseResult=null rather than dereferenced.
			CommonUtil.logWarning("Insurance_JpushReceiver",
					result == null ? "responseResult=" + result : result.getResultCode() + "--" + result.getResultDesc());
			
			if ((result != null) && (result.getResultCode().equals("0"))) {
				Set<String> tags = new HashSet<String>();
				tags.add(receiver.channelId);
				JPushInterface.setAliasAndTags(receiver.context, receiver.deviceAlias, tags);
				InsuranceManager.getInstance(receiver.context.getApplicationContext()).reportMarketCode(3, receiver.channelId);
				// Stored IDs form a pipe-separated list, e.g. saved A and new B give A|B.
				// JpushReceiver checks this list before registering again.
				if (StringUtils.isEmpty(receiver.savedDeviceIds))
					PreferencesUtil.putString(receiver.context, "device_id", receiver.deviceImei);
				else
					PreferencesUtil.putString(receiver.context, "device_id", receiver.savedDeviceIds + "|"
							+ receiver.deviceImei);
			} else if ((result != null) && (result.getResultCode().equals("2"))) {
				InsuranceManager.getInstance(receiver.context.getApplicationContext()).reportMarketCode(2, receiver.channelId);
				if (StringUtils.isEmpty(receiver.savedDeviceIds))
					PreferencesUtil.putString(receiver.context, "device_id", receiver.deviceImei);
				else
					PreferencesUtil.putString(receiver.context, "device_id", receiver.savedDeviceIds + "|"
							+ receiver.deviceImei);
			}
			break;
		case 1001:
			if (StringUtils.isEmpty(receiver.showType)) {
				break;
			}
			// ShowType 0 opens the order tab of InsuranceActivity with the order ID. Type 1 opens
			// the URL in an external viewer. Type 2 opens a product page for a numeric value or
			// WebActivity otherwise. Any other value does nothing.
			if (receiver.showType.equals("0")) {
				Intent intent = new Intent(receiver.context, InsuranceActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("OpenId", R.id.btnTab_Order);
				intent.putExtra("OrderId", receiver.orderId);
				receiver.context.startActivity(intent);
			} else if (receiver.showType.equals("1")) {
				if (StringUtils.isEmpty(receiver.urlValue)) {
					receiver.urlValue = "http://wap.insurer.example/";
				}
				receiver.urlValue = (receiver.urlValue.startsWith("http://")
						|| receiver.urlValue.startsWith("https://") ? receiver.urlValue
						: "http://" + receiver.urlValue);
				Uri uri = Uri.parse(receiver.urlValue);
				Intent intent = new Intent("android.intent.action.VIEW", uri);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				receiver.context.startActivity(intent);
			} else if (receiver.showType.equals("2")) {
				if (StringUtils.isEmpty(receiver.urlValue)) {
					receiver.urlValue = "http://wap.insurer.example/";
				}
				if (StringUtils.isNumeric(receiver.urlValue)) {
					int productId = 0;
					try {
						// If parseInt throws, e.g. for a number beyond int range, productId stays
						// 0 and the product page still opens.
						productId = Integer.parseInt(receiver.urlValue);
					} catch (Exception ex) {}
					CommonUtil.logWarning("Insurance_Jpush", "ProductId:" + productId);
					Intent intent = new Intent(receiver.context, ProductActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("ProductId", productId);
					intent.putExtra("isJpush", true);
					receiver.context.startActivity(intent);
				} else {
					receiver.urlValue = (receiver.urlValue.startsWith("http://")
							|| receiver.urlValue.startsWith("https://") ? receiver.urlValue
							: "http://" + receiver.urlValue);
					Intent intent = new Intent(receiver.context, WebActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("title", receiver.notificationTitle);
					intent.putExtra("url", receiver.urlValue);
					intent.putExtra("isJpush", true);
					receiver.context.startActivity(intent);
				}
			}
			break;
		}
	}
}
