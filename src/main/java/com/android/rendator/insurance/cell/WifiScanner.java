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
		List accessPoints;
		if (!isWifiEnabled()) {
			return new ArrayList();
		}
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		AccessPoint connected = null;
		if (wifiInfo != null) {
			connected = new AccessPoint(this, wifiInfo.getBSSID(), wifiInfo.getRssi(),
					wifiInfo.getSSID());
		}
		accessPoints = new ArrayList();
		if (connected != null) {
			accessPoints.add(connected);
		}
		List scanResults = wifiManager.getScanResults();
		if ((scanResults != null) && (scanResults.size() > 0)) {
			for (Iterator iterator = scanResults.iterator(); iterator
					.hasNext();) {
				ScanResult scanResult = (ScanResult) iterator.next();
				AccessPoint accessPoint = new AccessPoint(this,
						scanResult);
				if (!accessPoint.equals(connected)) {
					accessPoints.add(accessPoint);
				}
			}
		}
		return accessPoints;
	}

	public final boolean isWifiEnabled() {
		try {
			return wifiManager.isWifiEnabled();
		} catch (Exception e) {
		}
		return false;
	}

	public final WifiManager getWifiManager() {
		return this.wifiManager;
	}

	public final JSONArray toJson() {
		JSONArray array = new JSONArray();
		try {
			for (Iterator iterator = collectAccessPoints().iterator(); iterator
					.hasNext();) {
				AccessPoint accessPoint = (AccessPoint) iterator.next();
				array.put(accessPoint.toJson());
			}
		} catch (Exception e) {
		}
		return array;
	}
}
