/*
 * Reports whether the active connection is mobile data on an APN from a fixed name list and, if
 * so, which HTTP proxy to use. A lazily created singleton stores its first Context in a static
 * field. isWapConnection and getProxy query the connectivity service through that context on each
 * call. Names match case-insensitively, and a name's position in the list picks its proxy.
 */
package com.rendator.insurance.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.apache.http.HttpHost;

public class ProxyManager {
	// Wap apns
	public static String[] apnNames = { "cmwap", "Uniwap", "ctwap", "3gwap" };

	private static ProxyManager instance = null;
	private static Context appContext = null;
	private static String currentExtraInfo;

	/**
	 * A non-empty array replaces the static list for all later lookups. HttpUtil passes apnNames
	 * itself, which leaves the list unchanged.
	 */
	private ProxyManager(Context context, String[] apns) {
		appContext = context;
		if (apns != null && apns.length > 0) {
			apnNames = apns;
		}
	}

	public static ProxyManager getInstance(Context context, String[] apns) {
		// Only the first call creates the instance; context and apns passed on later calls are
		// ignored.
		if (instance == null) {
			instance = new ProxyManager(context, apns);
		}
		return instance;
	}

	private static HttpHost proxyForApn(String apnName) {
		// The list needs at least four entries. A null name matches none of them and gives null.
		if (apnNames[0].equalsIgnoreCase(apnName)) {
			return getCmwapProxy();
		} else if (apnNames[1].equalsIgnoreCase(apnName)) {
			return getUniwapProxy();
		} else if (apnNames[2].equalsIgnoreCase(apnName)) {
			return getCtwapProxy();
		} else if (apnNames[3].equalsIgnoreCase(apnName)) {
			return get3gwapProxy();
		} else {
			return null;
		}
	}

	private static String getActiveTypeName() {
		ConnectivityManager cm = (ConnectivityManager) appContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Assumes an active network exists. Callers run isMobileConnected first, and && skips this
		// call when that check is false.
		return cm.getActiveNetworkInfo().getTypeName();
	}

	private static boolean isMobileConnected() {
		ConnectivityManager cm = (ConnectivityManager) appContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		return ni != null && ni.isConnected();
	}

	// Proxy
	// cmwap
	private static HttpHost getCmwapProxy()
	{
		return new HttpHost("10.0.0.172", 80);
	}
	// uniwap
	private static HttpHost getUniwapProxy()
	{
		return new HttpHost("10.0.0.172", 80);
	}
	// ctwap
	private static HttpHost getCtwapProxy()
	{
		return new HttpHost("10.0.0.200", 80);
	}
	
	private static HttpHost get3gwapProxy()
	{
		return new HttpHost("10.0.0.172", 80);
	}
	

	public boolean isWapConnection() {
		ConnectivityManager cm = (ConnectivityManager) appContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (isMobileConnected() && getActiveTypeName().equalsIgnoreCase("MOBILE")) {
			NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			// Stored in a shared static field, which each call to isWapConnection or getProxy
			// overwrites.
			currentExtraInfo = info.getExtraInfo();

			for (int i = 0; i < apnNames.length; i++) {
				if ((currentExtraInfo != null) && currentExtraInfo.equalsIgnoreCase(apnNames[i])) {
					return true;
				}
			}
		}
		return false;
	}

	public HttpHost getProxy() {
		ConnectivityManager cm = (ConnectivityManager) appContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		HttpHost proxy = null;
		if (isMobileConnected()) {
			if (getActiveTypeName().equalsIgnoreCase("MOBILE")) {
				NetworkInfo info = cm
						.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				currentExtraInfo = info.getExtraInfo();

				proxy = proxyForApn(currentExtraInfo);
			}
		}
		return proxy;
	}

}
