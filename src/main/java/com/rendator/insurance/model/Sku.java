package com.rendator.insurance.model;

/**
 * toString supplies the list label. SkuAdapter shows only the text before the first underscore of
 * the name.
 */
public class Sku {

	private int id;
	private String code;
	private String name;
	private String remark;
	private String imageUrl;
	
	public Sku(){}
	public Sku(int id,String name,String code , String remark,String imageUrl ){
		this.id = id;
		this.name = name;
		this.code = code;
		this.remark = remark;
		this.imageUrl = imageUrl;
	}
	
	public int getId() {
		return id;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getCode() {
		return code;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	
	public String getRemark() {
		return remark;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	@Override
	public String toString() {
		return getName();
	}
	
	
}
