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

	public AccessPoint(WifiScanner scanner,
			ScanResult scanResult) {
		this.scanner = scanner;
		this.bssid = scanResult.BSSID;
		this.rssi = scanResult.level;
		this.ssid = scanResult.SSID;
	}

	public AccessPoint(WifiScanner scanner, String bssid,
			int rssi, String ssid) {
		this.scanner = scanner;
		this.bssid = bssid;
		this.rssi = rssi;
		this.ssid = ssid;
	}

	public final JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put(keys[1], this.bssid);
			json.put(keys[0], this.rssi);
			json.put(keys[3], this.ssid);
			json.put(keys[2], 0);

			return json;
		} catch (Exception e) {
		}
		return json;
	}

	public final int compareTo(Object other) {
		return ((AccessPoint) other).rssi - this.rssi;
	}

	public final boolean equals(Object other) {
		if (other == this)
			return true;
		if ((other instanceof AccessPoint)) {
			AccessPoint point = (AccessPoint) other;
			if ((point.rssi == this.rssi)
					&& (point.bssid.equals(this.bssid))) {
				return true;
			}
		}

		return false;
	}

	public final int hashCode() {
		return this.rssi ^ this.bssid.hashCode();
	}
}
