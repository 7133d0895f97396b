/*
 * Holds the fields shared by all items under one ProductInfo element while
 * InsuranceProduct.parseProducts runs. Sort id and insurer come from the element's attributes and
 * the rest from its child tags, and each InsuranceProduct created under it copies them on every
 * start tag. The parser drops its reference when the ProductInfo element closes, so one instance
 * serves a single block.
 */
package com.rendator.insurance.model;

/**
 * 描述 : 产品公共信息
 */
public class ProductInfo {
	private int sortId;
	private String insurer;
	/**
	 * effectMode and isForOther are filled through Byte.parseByte, so their text must fit -128 to
	 * 127.
	 */
	private byte effectMode;
	private byte isForOther;
	private String insuCrowd;//投保人群
	private String jobCategory;//职业分类
	
	private String 	productCharacter;//产品特色
	private String 	productAdvantage;//产品优势
	private String 	specialIntr;//特别说明 
	public byte getEffectMode() {
		return effectMode;
	}
	public void setEffectMode(byte effectMode) {
		this.effectMode = effectMode;
	}
	public void setSortId(int sortId) {
		this.sortId = sortId;
	}
	public void setInsuCrowd(String insuCrowd) {
		this.insuCrowd = insuCrowd;
	}
	public byte getIsForOther() {
		return isForOther;
	}
	public void setJobCategory(String jobCategory) {
		this.jobCategory = jobCategory;
	}
	public void setIsForOther(byte isForOther) {
		this.isForOther = isForOther;
	}
	public String getInsuCrowd() {
		return insuCrowd;
	}
	public void setProductCharacter(String productCharacter) {
		this.productCharacter = productCharacter;
	}
	public String getJobCategory() {
		return jobCategory;
	}
	public void setProductAdvantage(String productAdvantage) {
		this.productAdvantage = productAdvantage;
	}
	public String getProductCharacter() {
		return productCharacter;
	}
	public void setSpecialIntr(String specialIntr) {
		this.specialIntr = specialIntr;
	}
	public String getProductAdvantage() {
		return productAdvantage;
	}
	public void setInsurer(String insurer) {
		this.insurer = insurer;
	}
	public String getSpecialIntr() {
		return specialIntr;
	}
	public int getSortId() {
		return sortId;
	}
	public String getInsurer() {
		return insurer;
	}
	
}
