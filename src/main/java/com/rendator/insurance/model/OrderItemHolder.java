/*
 * Caches the views of one order list row so OrderListAdapter.getView can refill a recycled row
 * without looking its views up again. The adapter creates one holder per newly inflated row, fills
 * every view field through the setters once, and stores the holder as that row's tag.
 */
package com.rendator.insurance.model;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewHolder更新保单列表显示内容，用于优化布局显示效率
 */
class OrderItemHolder {
	final OrderListAdapter adapter;
	ImageView iconView;
	TextView orderTimeView;
	TextView recNameView;
	TextView safeDateView;
	TextView productNameView;
	TextView priceView;
	TextView statusView;
	/**
	 * The adapter rebinds or clears this button's click listener on every getView, because a
	 * recycled row may last have shown another order.
	 */
	Button  buyButton;
	/**
	 * Container for the whole row; getView attaches the row's click listener here.
	 */
	LinearLayout itemLayout;

	public OrderItemHolder(OrderListAdapter adapter) {
		this.adapter = adapter;
	}
	
	public ImageView getIconView() {
		return iconView;
	}
	
	public void setBuyButton(Button buyButton) {
		this.buyButton = buyButton;
	}

	public void setIconView(ImageView iconView) {
		this.iconView = iconView;
	}

	public void setItemLayout(LinearLayout itemLayout) {
		this.itemLayout = itemLayout;
	}

	public void setOrderTimeView(TextView orderTimeView) {
		this.orderTimeView = orderTimeView;
	}
	
	public TextView getOrderTimeView() {
		return orderTimeView;
	}

	public void setProductNameView(TextView productNameView) {
		this.productNameView = productNameView;
	}
	
	public TextView getProductNameView() {
		return productNameView;
	}

	public void setPriceView(TextView priceView) {
		this.priceView = priceView;
	}
	
	public TextView getPriceView() {
		return priceView;
	}

	public void setRecNameView(TextView recNameView) {
		this.recNameView = recNameView;
	}
	
	public TextView getRecNameView() {
		return recNameView;
	}

	public void setSafeDateView(TextView safeDateView) {
		this.safeDateView = safeDateView;
	}
	
	public TextView getSafeDateView() {
		return safeDateView;
	}

	public void setStatusView(TextView statusView) {
		this.statusView = statusView;
	}
	
	public TextView getStatusView() {
		return statusView;
	}

	public Button getBuyButton() {
		return buyButton;
	}
	
	public LinearLayout getItemLayout() {
		return itemLayout;
	}
}
