package com.rendator.insurance;

import android.content.Context;

import com.rendator.insurance.util.PreferencesUtil;
import com.weibo.sdk.android.Oauth2AccessToken;

public class SinaTokenStore {

	/**
	 * 从 SharedPreferences 中读取上次保存的 access_token 等信息。
	 * 
	 * @param context
	 *            应用程序上下文环境
	 */
	public static Oauth2AccessToken loadSinaToken(Context context) {
		Oauth2AccessToken token = new Oauth2AccessToken();
		token.setToken(PreferencesUtil.getString(context, "sina_token"));
		token.setExpiresTime(PreferencesUtil.getLong(
				context, "sina_expires_in"));

		return token;
	}

	/**
	 * 将 access_token 信息保存到 SharedPreferences 中。
	 * 
	 * @param context
	 *            应用程序上下文环境
	 */
	public static void saveSinaToken(Context context,
			Oauth2AccessToken oauth2AccessToken) {
		PreferencesUtil.putString(context, "sina_token", oauth2AccessToken.getToken());
		PreferencesUtil.putLong(context, "sina_expires_in",
				Long.valueOf(oauth2AccessToken.getExpiresTime()));
	}
}
