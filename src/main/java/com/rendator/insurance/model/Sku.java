/*
 * Plain holder for a person's id, name, ID card, mobile and email, whose toString gives the name.
 */
package com.rendator.insurance.model;

public class Sku {

	private int id;
	private String idCard;
	private String name;
	private String mobile;
	private String email;
	
	public Sku(){}
	/**
	 * The argument order is id, name, idCard, which differs from the field order, so callers must
	 * pass name before idCard.
	 */
	public Sku(int id,String name,String idCard , String mobile,String email ){
		this.id = id;
		this.name = name;
		this.idCard = idCard;
		this.mobile = mobile;
		this.email = email;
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
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getIdCard() {
		return idCard;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	
	public String getMobile() {
		return mobile;
	}
	public String getEmail() {
		return email;
	}
	/**
	 * SkuAdapter shows an item's toString() only up to the first underscore, so a name like "A_2"
	 * is shown there as "A".
	 */
	@Override
	public String toString() {
		return getName();
	}
	
	
}
