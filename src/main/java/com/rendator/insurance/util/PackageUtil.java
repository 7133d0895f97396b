/*
 * Reads this app's own package data from PackageManager: its PackageInfo with version code and
 * name, and string values from the manifest meta-data. Lookup errors are swallowed, and callers
 * get null, 0 or "" instead.
 */
package com.rendator.insurance.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class PackageUtil {

	 /**
     * 获得当前包信息
     * @param context
     * @return
     */
	public static PackageInfo getPackageInfo(Context context) {
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packageInfo = null;
		try {
			// GET_ACTIVITIES also fills in the activity list; on failure packageInfo stays null,
			// which getVersionCode and getVersionName turn into 0 and "".
			packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
		} catch (Exception e) {
		}

		return packageInfo;
	}
	
	
	/**
	 * 获得包里配置文件的key的值
	 * @param c
	 * @param key
	 * @return
	 */
    public static String getAppMetaData(Context c, String key) {
		String value = null;
		try {
			Bundle bundle = getMetaDataBundle(c);
			if (bundle != null) {
				// Bundle.getString returns null when the key is missing or its value is not a
				// String, such as a numeric meta-data value, so both cases yield null.
				Object valueObj = bundle.getString(key);
				if (valueObj != null) {
					value = valueObj.toString();
				}
			}
		} catch (Exception e) {
		}
		return value;
	}
    
    /**
	 * 获得版本号
	 * @param context
	 * @return
	 */
	public static int getVersionCode(Context context) {
		PackageInfo packageInfo = getPackageInfo(context);
		if (packageInfo != null) {
			return packageInfo.versionCode;
		}
		return 0;
	}

	/**
	 * 获得版本名
	 * @param context
	 * @return
	 */
	public static String getVersionName(Context context) {
		PackageInfo packageInfo = getPackageInfo(context);
		if (packageInfo != null) {
			return packageInfo.versionName;
		}
		return "";
	}
    
	private static Bundle getMetaDataBundle(Context context) {
		Bundle bundle = null;
		try {
			// Returns null when the lookup fails or the manifest has no meta-data.
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (ai != null) {
				bundle = ai.metaData;
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		return bundle;
	}
}
