/*
 * Broadcast receiver for push SDK events that parses each intent's custom extras into package
 * fields, which JpushMessageHandler and the two tasks read later. On a registration-ID event it
 * starts RegisterTask unless the device ID already appears in the stored device_id list. On a
 * notification-opened event it starts OpenNotificationTask, and other known events are only
 * logged. The tasks run on new threads and post back to the handler, and a later onReceive on the
 * same instance overwrites the fields they rely on.
 */
package com.rendator.insurance.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.android.ebaoxian.insurance.api.JPushInterface;
import com.rendator.insurance.util.AppUtil;
import com.rendator.insurance.util.CommonUtil;
import com.rendator.insurance.util.PreferencesUtil;
import com.rendator.insurance.util.StringUtils;

import java.util.Iterator;

import org.json.JSONObject;

public class JpushReceiver extends BroadcastReceiver {
	/**
	 * Created together with the receiver, so its messages are handled on the thread that
	 * constructed this receiver.
	 */
	Handler handler = new JpushMessageHandler(this);
	
	String deviceImei;
	String deviceAlias;
	String msgId;
	String showType;
	String orderId;
	String urlValue;
	String savedDeviceIds;
	String channelId;

	String notificationTitle;
	private String alert;

	@Override
	final public void onReceive(Context context, Intent intent) {
		this.context = context;
		Bundle bundle = intent.getExtras();
		
		deviceImei = AppUtil.getDeviceId(context);
		channelId = PreferencesUtil.getString(context, "MMChannelId");
		this.deviceAlias = deviceImei + "_" + channelId;

		CommonUtil.logWarning("Insurance_JpushReceiver", "onReceive - " + intent.getAction() + ", extras: " + 
					bundleToString(bundle) + "\ndeviceImei=" + deviceImei);

		try {
			// Only ShowType, MsgId, OrderId and UrlValue are read from the extra JSON, and other
			// keys are ignored. A parse failure is printed and leaves earlier values in place.
			String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
			notificationTitle = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
			alert = bundle.getString(JPushInterface.EXTRA_ALERT);
			if (extra != null) {
				JSONObject jsonObject = new JSONObject(extra);
				Iterator<String> keys = jsonObject.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					if (key.equals("ShowType"))
						showType = jsonObject.getString("ShowType");
					if (key.equals("MsgId"))
						msgId = jsonObject.getString("MsgId");
					if (key.equals("OrderId"))
						orderId = jsonObject.getString("OrderId");
					if (key.equals("UrlValue"))
						urlValue = jsonObject.getString("UrlValue");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		};

		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			savedDeviceIds = PreferencesUtil.getString(this.context, "device_id");
			// The check runs against the pipe list, e.g. ID 123 with a stored 5|123 skips
			// registration.
			boolean registered = savedDeviceIds.contains(deviceImei);
			if (!StringUtils.isEmpty(deviceImei) && !registered) {
				this.deviceAlias = (deviceImei + "_" + channelId);
				new Thread(new RegisterTask(this, context)).start();
			}

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			CommonUtil.logWarning("Insurance_JpushReceiver", "接受到推送下来的自定义消息: "
					+ bundle.getString(JPushInterface.EXTRA_MESSAGE));
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			CommonUtil.logWarning("Insurance_JpushReceiver", "接受到推送下来的通知");
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			CommonUtil.logWarning("Insurance_JpushReceiver", "用户点击打开了通知");
			// The message-update request runs off this thread, and its reply is posted as message
			// 1001, which opens the screen.
			new Thread(new OpenNotificationTask(this, context)).start();
		} else {
			CommonUtil.logWarning("Insurance_JpushReceiver", "Unhandled intent - " + intent.getAction());
		}
	}

	Context context;
	private static String bundleToString(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
		}
		
		return sb.toString();
	}
}
