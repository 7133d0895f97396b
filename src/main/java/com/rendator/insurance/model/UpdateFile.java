/*
 * Pairs a product category number with a download URL, both fixed at construction.
 */
package com.rendator.insurance.model;

public class UpdateFile {
	private int productCategory;
	private String url;
	
	public UpdateFile(int category, String u) {
		productCategory = category;
		url = u;
	}

	public int getProductCategory() {
		return productCategory;
	}

	public String getUrl() {
		return url;
	}
}
