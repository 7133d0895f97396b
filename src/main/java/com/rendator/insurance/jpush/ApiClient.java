/*
 * Singleton client that posts form requests to the push-registration server. One request registers
 * the device with its build, market and push settings; the other reports what became of a pushed
 * message. Each request starts from the map returned by the inherited buildParams, adds its own
 * fields, and parses the reply into a ResponseResult. getInstance replaces the shared context and
 * HttpUtil whenever it is handed a different context.
 */
package com.rendator.insurance.jpush;

import android.content.Context;
import android.os.Build;

import com.rendator.insurance.SignedParamsBuilder;
import com.rendator.insurance.model.ResponseResult;
import com.rendator.insurance.util.AppUtil;
import com.rendator.insurance.util.HttpUtil;
import com.rendator.insurance.util.PackageUtil;
import com.rendator.insurance.util.PreferencesUtil;
import com.rendator.insurance.util.StringUtils;

import java.util.Map;

public class ApiClient extends SignedParamsBuilder {
	private static ApiClient instance = null;
	private static Object lock = new Object();
	private Context context = null;
	private HttpUtil httpClient = null;

	private ApiClient(Context context) {
		this.context = context;
		this.httpClient = new HttpUtil(context);
	}

	/**
	 * The first call builds the instance under the lock. Later calls compare context hash codes
	 * and, on a mismatch, switch to the new context and a new HttpUtil built from it.
	 */
	public static ApiClient getInstance(Context context) {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null)
					instance = new ApiClient(context);
			}
		} else {
			int orgContextHashCode = instance.context.hashCode();
			int newContextHashCode = context.hashCode();
			if (orgContextHashCode != newContextHashCode) {
				instance.context = context;
				instance.httpClient = new HttpUtil(context);
			}
		}
		return instance;
	}

	public ResponseResult createUserInfo(String pushExpiredPoliy, String pushActivity) {
		Map<String, String> params = buildParams();
		String marketCode = PreferencesUtil.getString(context, "MMChannelId");
		String deviceID = AppUtil.getDeviceId(context);
		// Device 123 with channel 9 gives the alias 123_9, the same form that JpushReceiver builds
		// for its own alias.
		String marketDeviceID = deviceID + "_" + marketCode;
		
		params.put("DeviceId", deviceID);
		params.put("DeviceAlias", marketDeviceID);
		params.put("DeviceMode", Build.MODEL);
		params.put("VersionSdk", Build.VERSION.SDK);
		params.put("VersionRelease", Build.VERSION.RELEASE);
		String marketID = PackageUtil.getAppMetaData(context, "Market");
		// Dollar signs are stripped from the manifest value, e.g. $42 becomes 42.
		if (!StringUtils.isEmpty(marketID))
			marketID = marketID.replace("$", "");
		params.put("MarketID", marketID);
		params.put("MarketCode", marketCode);
		params.put("PushExpiredPolicy", pushExpiredPoliy);
		params.put("PushActivity", pushActivity);
		params.put("VersionCode", String.valueOf(PackageUtil.getVersionCode(context)));
		params.put("VersionName", PackageUtil.getVersionName(context));
		
		String response = httpClient.postForm("http://api.insurer.example:8082/CreateUserInfo.aspx", params);
		return ResponseResult.parse(response);
	}

	public ResponseResult sendMsgUpdate(String deviceImei, String msgID, String incept) {
		ResponseResult result = null;

		// A null or empty message ID sends nothing and returns null, so callers get a null result
		// in that case.
		if ((msgID != null) && (!msgID.equals(""))) {
			Map<String, String> params = buildParams();
			params.put("DeviceId", deviceImei);

			params.put("MsgId", msgID);
			params.put("MsgIncept", incept);
			
			String response = httpClient.postForm("http://api.insurer.example:8082/UpdateUserSendMsg.aspx", params);
			result = ResponseResult.parse(response);
		}

		return result;
	}
}
