/*
 * Reads and writes typed values in one private SharedPreferences file named "Insurance". Each put
 * opens a new editor and commits at once, returning whether the write reached storage. Getters
 * return "", 0, 0L, false or the given default when a key is absent.
 */
package com.rendator.insurance.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesUtil {

	private static SharedPreferences.Editor getEditor(Context context) {
		return getPrefs(context, Context.MODE_PRIVATE).edit();
	}

	private static SharedPreferences getPrefs(Context context, int mode) {
		return context.getSharedPreferences("Insurance", mode);
	}

	public static String getString(Context context, String key) {
		return getPrefs(context, Context.MODE_PRIVATE).getString(key, "");
	}
	
	public static boolean putInt(Context context, String key, int value) {
		SharedPreferences.Editor editor = getEditor(context);
		editor.putInt(key, value);
		// commit() writes on the calling thread, so a call from the UI thread blocks until storage
		// is done.
		return editor.commit();
	}
	
	public static boolean putLong(Context context, String key, Long value) {
		SharedPreferences.Editor editor = getEditor(context);
		// value is unboxed here, so a null Long throws NullPointerException.
		editor.putLong(key, value);
		return editor.commit();
	}

	public static boolean putString(Context context, String key, String value) {
		SharedPreferences.Editor editor = getEditor(context);
		editor.putString(key, value);
		return editor.commit();
	}

	public static boolean putBoolean(Context context, String key, boolean value){
		SharedPreferences.Editor editor = getEditor(context);
		editor.putBoolean(key, value);
		return editor.commit();
	}
	
	public static Long getLong(Context context, String key) {
		// Reading a key that was stored under another type throws ClassCastException.
		return getPrefs(context, Context.MODE_PRIVATE).getLong(key, 0L);
	}
	
	public static boolean getBoolean(Context context, String key,
			boolean defValue) {
		return getPrefs(context, Context.MODE_PRIVATE).getBoolean(key,
				defValue);
	}
	
	public static int getInt(Context context, String key) {
		return getPrefs(context, Context.MODE_PRIVATE).getInt(key, 0);
	}

	public static boolean getBooleanOrFalse(Context context, String key) {
		return getPrefs(context, Context.MODE_PRIVATE).getBoolean(key,
				false);
	}
}
