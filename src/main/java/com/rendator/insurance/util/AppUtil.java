/*
 * Static, stateless helpers for numbers, dates, screen metrics and device and network state.
 * Methods that touch the platform read system services or display metrics from the passed Context
 * or Activity on each call. Several catch exceptions and return a fixed value (0, false, "0" or a
 * default date) instead of throwing.
 */
package com.rendator.insurance.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AppUtil {

	
	/**
	 * 保留一位小数（直接截断，不四舍五入）
	 */
	public static double keepOneDecimal(double num) {
		String num_s = BigDecimal.valueOf(num).toPlainString(); // 转成字符串，不用科学计数法
		String result = null;
		int point = num_s.indexOf(".");
		//判断是否存在小数点
		if(-1!=point){
			if(num_s.length()-point-1>=1){
				// Keeps the first digit after the point and drops the rest without rounding: 3.79
				// gives "3.7" and -3.79 gives "-3.7", so negative values move toward zero.
				result = num_s.substring(0,point+1+1);
			}else{
				result  = num_s;
			}
		}else{
			result  = num_s ;
		}
	       return Double.valueOf(result);// 转型为double输出
	}
	
	/**
	 * dp转像素
	 */
	public static int dp2px(Context mContext, float dp) {
		final float scale = mContext.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds non-negative values to the nearest pixel: 3 dp at
		// density 1.5 is 4.5, plus 0.5 is 5.0, giving 5.
		return (int) (dp * scale + 0.5f);
	}

	/**
	 * 两个日期之间相差的天数
	 */
	public static long daysBetween(Date formmerDate,Date synchronData) {
		long days = 0L;
		try {
			long from = formmerDate.getTime();
			long to = synchronData.getTime();
			long diff = to - from;
			// The order of the arguments does not matter, because a negative gap is recomputed the
			// other way round.
			if(diff<0){
				diff = formmerDate.getTime() - synchronData.getTime();
			}
			// Integer division by 86,400,000 ms drops partial days, so two times 36 hours apart
			// give 1. A null date throws inside the try and leaves the result at 0.
			days = diff / (1000 * 60 * 60 * 24);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return (days);
	}
	
	public static String fenToYuanText(int fen) {
	    // Integer and floating division agree only for multiples of 100: 300 gives "3", while 250
	    // gives "2.5" and 205 gives "2.05".
	    return fen/100==fen/100.0 ?  String.valueOf(fen/100) : String.valueOf(fen/100.0) ;
	}
	
	/**
	 * 获取当前设备信息
	 * 
	 * @param act
	 * @return
	 */
	public static String getDeviceInfo(Activity act) {
		StringBuffer sb = new StringBuffer();
		sb.append("BOARD" + android.os.Build.BOARD + "\n");
		sb.append("BRAND:" + android.os.Build.BRAND + "\n");
		sb.append("CPU_ABI" + android.os.Build.CPU_ABI + "\n");
		sb.append("DEVICE:" + android.os.Build.DEVICE + "\n");
		sb.append("DISPLAY:" + android.os.Build.DISPLAY + "\n");
		sb.append("FINGERPRINT:" + android.os.Build.FINGERPRINT + "\n");
		sb.append("HOST:" + android.os.Build.HOST + "\n");
		sb.append("ID:" + android.os.Build.ID + "\n");
		sb.append("MANUFACTURER:" + android.os.Build.MANUFACTURER + "\n");
		sb.append("MODEL:" + android.os.Build.MODEL + "\n");
		sb.append("PRODUCT:" + android.os.Build.PRODUCT + "\n");
		sb.append("TAGS:" + android.os.Build.TAGS + "\n");
		sb.append("TIME:" + android.os.Build.TIME + "\n");
		sb.append("TYPE:" + android.os.Build.TYPE + "\n");
		sb.append("USER:" + android.os.Build.USER + "\n");
		sb.append("VERSION.CODENAME:" + android.os.Build.VERSION.CODENAME
				+ "\n");
		sb.append("VERSION.INCREMENTAL:" + android.os.Build.VERSION.INCREMENTAL
				+ "\n");
		sb.append("VERSION.RELEASE:" + android.os.Build.VERSION.RELEASE + "\n");
		sb.append("VERSION.SDK:" + android.os.Build.VERSION.SDK + "\n");
		sb.append("VERSION.SDK_INT:" + android.os.Build.VERSION.SDK_INT + "\n");
		sb.append("VERSION_CODES.BASE:" + android.os.Build.VERSION_CODES.BASE
				+ "\n");
		sb.append("VERSION_CODES.BASE_1_1:"
				+ android.os.Build.VERSION_CODES.BASE_1_1 + "\n");
		sb.append("VERSION_CODES.CUPCAKE"
				+ android.os.Build.VERSION_CODES.CUPCAKE + "\n");
		sb.append("VERSION_CODES.CUR_DEVELOPMENT:"
				+ android.os.Build.VERSION_CODES.CUR_DEVELOPMENT + "\n");
		sb.append("VERSION_CODES.DONUT:"
				+ android.os.Build.VERSION_CODES.DONUT + "\n");
		DisplayMetrics dm = new DisplayMetrics();
		// An Activity is needed here, not just a Context, because the display metrics come from
		// its window manager.
		act.getWindowManager().getDefaultDisplay().getMetrics(dm);
		sb.append("Density:" + dm.density + "\n");
		sb.append("DensityDpi:" + dm.densityDpi + "\n");
		sb.append("Width:" + dm.widthPixels + "\n");
		sb.append("Height:" + dm.heightPixels + "\n");
		return sb.toString();
	}

	public static Date parseDate(String dateString) {
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Text that does not match "yyyy-MM-dd HH:mm:ss" yields a fixed sentinel Date built with
		// the deprecated year-offset constructor.
		return parseDateOrDefault(fmt, dateString, new Date(0, 0, 1));
	}

	public static Date parseDateOrDefault(SimpleDateFormat fmt,
			String dateString, Date defaultValue) {
		try {
			// parse may stop before the end of the text, so trailing characters after a valid date
			// are ignored. Only ParseException is turned into the default.
			return fmt.parse(dateString);
		} catch (ParseException e) {
			return defaultValue;
		}
	}
	/**
	 * 判断网络是否可用
	 * @param context
	 * @return 已连接时为true
	 */
	public static boolean isNetworkAvailable(Context context){
		boolean netWorkAvailable = false;
		try {
			final ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			WifiManager wifiManager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);

			// Wi-Fi counts only when it is both enabled and connected. Otherwise the active
			// network of any type decides, and no active network means false.
			if ((wifiManager != null && wifiManager.isWifiEnabled()) &&
					(connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected())){
				netWorkAvailable = true;
			}else{
				NetworkInfo info = connectivity.getActiveNetworkInfo();
				netWorkAvailable = (info!=null)?info.isConnected():false;
			}
		} catch (Exception e) {
			// Any failure, such as a null service or null network info, reports the network as
			// unavailable.
			netWorkAvailable = false;
		}
		return netWorkAvailable;
	}
	
	//屏幕宽度
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
	//屏幕高度
	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
	/**
	 * 获取设备号，失败时返回"0"
	 */
	public static String getDeviceId(Context context){
		String deviceId="0";
		  try {
		   TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		   // Whatever TelephonyManager returns is passed back unchanged, null included. Only a
		   // thrown exception keeps the "0" default.
		   deviceId=telephonyManager.getDeviceId();
		  } catch (Exception e) {}
		  return deviceId;
		}

}
