/*
 * Serializable wrapper whose only member exposing its raw ArrayList of items is a getter.
 */
package com.rendator.insurance.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @功能描述 保险记录集合对象
 *
 */
public class PolicyCollection implements Serializable{
	private ArrayList items;
	/**
	 * @return the items
	 */
	public ArrayList getItems() {
		return items;
	}

}
