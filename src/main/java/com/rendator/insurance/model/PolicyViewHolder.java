package com.rendator.insurance.model;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Caches one row's child views, so findViewById runs once per inflated row and not on every
 * getView. The adapter fills the holder through the setters and stores it with setTag. enterIcon
 * is stored but has no getter.
 */
class PolicyViewHolder {
	ImageView enterIcon;
	LinearLayout itemLayout;
	TextView insureDate;
	TextView productName;
	TextView buyButton;
	TextView insureState;

	/**
	 * The adapter that created this holder. It is set once and never changed.
	 */
	final PolicyAdapter owner;
	PolicyViewHolder(PolicyAdapter owner) {
		this.owner = owner;
	}

	/**
	 * @return the insureDate
	 */
	public TextView getInsureDate() {
		return insureDate;
	}
	/**
	 * @param enterIcon the enterIcon to set
	 */
	public void setEnterIcon(ImageView enterIcon) {
		this.enterIcon = enterIcon;
	}
	/**
	 * @param itemLayout the itemLayout to set
	 */
	public void setItemLayout(LinearLayout itemLayout) {
		this.itemLayout = itemLayout;
	}
	/**
	 * @param insureDate the insureDate to set
	 */
	public void setInsureDate(TextView insureDate) {
		this.insureDate = insureDate;
	}
	/**
	 * @return the productName
	 */
	public TextView getProductName() {
		return productName;
	}
	/**
	 * @param productName the productName to set
	 */
	public void setProductName(TextView productName) {
		this.productName = productName;
	}
	/**
	 * @return the itemLayout
	 */
	public LinearLayout getItemLayout() {
		return itemLayout;
	}
	/**
	 * @param buyButton the buyButton to set
	 */
	public void setBuyButton(TextView buyButton) {
		this.buyButton = buyButton;
	}
	/**
	 * @return the buyButton
	 */
	public TextView getBuyButton() {
		return buyButton;
	}
	/**
	 * @param insureState the insureState to set
	 */
	public void setInsureState(TextView insureState) {
		this.insureState = insureState;
	}
	/**
	 * @return the insureState
	 */
	public TextView getInsureState() {
		return insureState;
	}

}
