package com.rendator.insurance.util;

import android.text.TextUtils;
import android.util.Patterns;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * String checks and conversions shared by the screens and parsers.
 */
public class StringUtils {

	/** True for null or "". */
	public static boolean isEmpty(String str) {
		return TextUtils.isEmpty(str);
	}

	/** Drops trailing zeros after the decimal point, and the point itself: "20.0" gives "20". */
	public static String formatNumber(String number) {
		if (number.indexOf('.') < 0) {
			return number;
		}
		return number.replaceAll("0+$", "").replaceAll("\\.$", "");
	}

	/** True when the text is one or more ASCII digits. */
	public static boolean isNumeric(String str) {
		return str.matches("[0-9]+");
	}

	/** A mainland mobile number: 11 digits starting with 1. */
	public static boolean isValidMobile(String mobile) {
		return mobile.matches("1[0-9]{10}");
	}

	public static boolean isValidEmail(String email) {
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	/** A person's name: two or more Chinese characters, parts may be joined by a middle dot. */
	public static boolean isValidUsername(String name) {
		return name.length() >= 2
				&& name.matches("[\\u4e00-\\u9fa5]+([\\u00b7\\u2022][\\u4e00-\\u9fa5]+)*");
	}

	/** A QQ number: 5 to 11 digits, not starting with 0. */
	public static boolean isValidQq(String qq) {
		return qq.matches("[1-9][0-9]{4,10}");
	}

	/** Parses text with the pattern; text that does not parse gives 1900-01-01, as AppUtil.parseDate. */
	public static Date parseDate(String text, String pattern) {
		return AppUtil.parseDateOrDefault(new SimpleDateFormat(pattern), text, new Date(0, 0, 1));
	}
}
