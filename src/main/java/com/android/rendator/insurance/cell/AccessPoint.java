package com.android.rendator.insurance.cell;

import android.net.wifi.ScanResult;

import org.json.JSONObject;

public final class AccessPoint implements Comparable {
	public final String bssid;
	public final int rssi;
	public final String ssid;
	final WifiScanner scanner;

	private static final String keys[];

	static {
		// Decode the obfuscated JSON keys by XOR with a five-value key
		String[] encoded = { "", "", "", "" };
		String[] decoded = new String[4];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			int length = chars.length;
			int i = 0;
			do {
				int key;
				switch (i % 5) {
				case 0:
					key = 27;
					break;
				case 1:
					key = 66;
					break;
				case 2:
					key = 72;
					break;
				case 3:
					key = 65;
					break;
				default:
					key = 47;
					break;
				}
				chars[i] = (char) (key ^ chars[i]);
				i++;
			} while (length > i);
			decoded[n] = new String(chars).intern();
		}
		keys = decoded;
	}

	public AccessPoint(WifiScanner paramWifiScanner,
			ScanResult paramScanResult) {
		this.scanner = paramWifiScanner;
		this.bssid = paramScanResult.BSSID;
		this.rssi = paramScanResult.level;
		this.ssid = paramScanResult.SSID;
	}

	public AccessPoint(WifiScanner paramWifiScanner, String paramString1,
			int paramInt, String paramString2) {
		this.scanner = paramWifiScanner;
		this.bssid = paramString1;
		this.rssi = paramInt;
		this.ssid = paramString2;
	}

	public final JSONObject toJson() {
		JSONObject localJSONObject = new JSONObject();
		try {
			localJSONObject.put(keys[1], this.bssid);
			localJSONObject.put(keys[0], this.rssi);
			localJSONObject.put(keys[3], this.ssid);
			localJSONObject.put(keys[2], 0);

			return localJSONObject;
		} catch (Exception localException) {
		}
		return localJSONObject;
	}

	public final int compareTo(Object paramObject) {
		return ((AccessPoint) paramObject).rssi - this.rssi;
	}

	public final boolean equals(Object paramObject) {
		if (paramObject == this)
			return true;
		if ((paramObject instanceof AccessPoint)) {
			AccessPoint localAccessPoint = (AccessPoint) paramObject;
			if ((localAccessPoint.rssi == this.rssi)
					&& (localAccessPoint.bssid.equals(this.bssid))) {
				return true;
			}
		}

		return false;
	}

	public final int hashCode() {
		return this.rssi ^ this.bssid.hashCode();
	}
}
