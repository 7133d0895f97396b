package com.rendator.insurance.model;

/**
 * One [UpdateVersion] entry: name, version code, kind (0 sort images, 1 sort texts, 2 ads,
 * 3 claims guide, 4 products, 5 pay types, 6 hot products) and the product category (0 unless
 * the kind is 4). The claims guide also carries the URL of its file.
 */
public class ClaimItemData {
	private String versionName;
	private String versionCode;
	private int type;
	private int extraId;
	private String url;

	public ClaimItemData(String versionName, String versionCode, int type, int extraId) {
		this(versionName, versionCode, type, extraId, null);
	}

	public ClaimItemData(String versionName, String versionCode, int type, int extraId, String url) {
		this.versionName = versionName;
		this.versionCode = versionCode;
		this.type = type;
		this.extraId = extraId;
		this.url = url;
	}

	public String getVersionName() {
		return versionName;
	}

	public String getItemCode() {
		return versionCode;
	}

	public int getItemType() {
		return type;
	}

	public int getItemId() {
		return extraId;
	}

	/** The claims guide file URL. */
	public String getUrl() {
		return url;
	}
}
