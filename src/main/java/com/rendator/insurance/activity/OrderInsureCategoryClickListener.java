/*
 * Handles a tap in the price grid: the tapped child gets the selected background and every other
 * child gets the normal one. The shown product switches only when the tap picks a new position.
 */
package com.rendator.insurance.activity;

import android.view.View;
import android.widget.AdapterView;

import com.rendator.insurance.R;

/**
 * 价格事件回调接口
 */
class OrderInsureCategoryClickListener implements AdapterView.OnItemClickListener {

	// region CONSTRUCTION
	final OrderInsureActivity activity;

	/**
	 * 构造一个新的实例
	 *
	 * @param activity
	 */
	OrderInsureCategoryClickListener(OrderInsureActivity activity) {
		this.activity = activity;
	}
	// endregion CONSTRUCTION

	// region METHOD - OVERRIDE - METHOD - FROM OnItemClickListener
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 价格保险选择的背景换色
		for (int i = 0; i < this.activity.priceGrid.getChildCount(); i++) {
			View child = this.activity.priceGrid.getChildAt(i);
			// Null children are skipped. Child index i is compared with the adapter position.
			if (child != null) {
				if (i == position) {
					if (child.getBackground() != this.activity.getResources().getDrawable(R.drawable.detail_sku_selected)) {
						child.setBackgroundResource(R.drawable.detail_sku_selected);
					}
				}
				else {
					if (child.getBackground() != this.activity.getResources().getDrawable(R.drawable.detail_sku_normal)) {
						child.setBackgroundResource(R.drawable.detail_sku_normal);
					}
				}
			}
		}

		// 如果价格保险选中项有变化，则切换显示
		if (position != this.activity.selectedIndex) {
			// Only a changed selection resets quantity to 1 and calls showProduct. Tapping the
			// current cell repaints the backgrounds but keeps the quantity.
			this.activity.quantity = 1;
			this.activity.showProduct(position);
		}
	}
}
