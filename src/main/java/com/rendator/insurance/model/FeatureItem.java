/*
 * Holds one line of feature text, fixed at construction.
 */
package com.rendator.insurance.model;

public class FeatureItem {
	private String text;
	public FeatureItem(String t) {
		text = t;
	}
	public String getText() {
		return text;
	}
}
