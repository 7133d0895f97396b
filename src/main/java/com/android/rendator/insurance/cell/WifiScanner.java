package com.android.rendator.insurance.cell;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

public final class WifiScanner {
	private static final String serviceName;
	private WifiManager wifiManager;

	static {
		// Decode the obfuscated string by XOR with a five-value key
		char[] chars = "".toCharArray();
		int length = chars.length;
		int i = 0;
		do {
			int key;
			switch (i % 5) {
				case 0:
					key = 8;
					break;
				case 1:
					key = 94;
					break;
				case 2:
					key = 31;
					break;
				case 3:
					key = 12;
					break;
				default:
					key = 78;
					break;
			}
			chars[i] = (char) (key ^ chars[i]);
			i++;
		} while (length > i);

		serviceName = new String(chars).intern();
	}

	public WifiScanner(Context context) {
		wifiManager = (WifiManager) context
				.getSystemService(serviceName);
	}

	private List collectAccessPoints() {
		List localList;
		if (!isWifiEnabled()) {
			return new ArrayList();
		}
		WifiInfo localWifiInfo = wifiManager.getConnectionInfo();
		AccessPoint localAccessPoint1 = null;
		if (localWifiInfo != null) {
			String str1 = localWifiInfo.getBSSID();
			int i = localWifiInfo.getRssi();
			String str2 = localWifiInfo.getSSID();
			localAccessPoint1 = new AccessPoint(this, str1, i, str2);
		}
		localList = new ArrayList();
		if (localAccessPoint1 != null) {
			localList.add(localAccessPoint1);
		}
		List localList2 = wifiManager.getScanResults();
		if ((localList2 != null) && (localList2.size() > 0)) {
			for (Iterator localIterator = localList2.iterator(); localIterator
					.hasNext();) {
				ScanResult localScanResult = (ScanResult) localIterator.next();
				AccessPoint localAccessPoint2 = new AccessPoint(this,
						localScanResult);
				if (!localAccessPoint2.equals(localAccessPoint1)) {
					localList.add(localAccessPoint2);
				}
			}
		}
		return localList;
	}

	public final boolean isWifiEnabled() {
		try {
			boolean bool = wifiManager.isWifiEnabled();
			return bool;
		} catch (Exception localException) {
		}
		return false;
	}

	public final WifiManager getWifiManager() {
		return this.wifiManager;
	}

	public final JSONArray toJson() {
		JSONArray localJSONArray = new JSONArray();
		try {
			for (Iterator localIterator = collectAccessPoints().iterator(); localIterator
					.hasNext();) {
				AccessPoint localAccessPoint = (AccessPoint) localIterator.next();
				localJSONArray.put(localAccessPoint.toJson());
			}
		} catch (Exception localException) {
		}
		return localJSONArray;
	}
}
