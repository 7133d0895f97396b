/*
 * Marks the tapped cell of safeDayGrid as selected and the rest as normal. When the tapped cell's
 * background is replaced, its group key goes into selectedGroupKey and refreshProductView is
 * called.
 */
package com.rendator.insurance.activity;

import android.view.View;
import android.widget.AdapterView;

import com.rendator.insurance.R;

/**
 * 天数事件回调接口
 */
class OrderInsureSkuClickListener implements AdapterView.OnItemClickListener {

	final OrderInsureActivity activity;
	// region CONSTRUCTION

	/**
	 * 构造一个新的实例
	 *
	 * @param activity
	 */
	OrderInsureSkuClickListener(OrderInsureActivity activity) {
		this.activity = activity;
	}
	// endregion CONSTRUCTION

	// region METHOD - OVERRIDE - METHOD - FROM OnItemClickListener
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 改变选择的背景并记录选中项
		for (int i = 0; i < this.activity.safeDayGrid.getChildCount(); i++) {
			View child = this.activity.safeDayGrid.getChildAt(i);
			if (child != null) {
				if (i == position) {
					// Selection and refresh happen only inside this background check, so a cell
					// already showing the same drawable object is not selected again.
					if (child.getBackground() != this.activity.getResources().getDrawable(R.drawable.detail_sku_selected)) {
						child.setBackgroundResource(R.drawable.detail_sku_selected);

						// groupKeys is indexed by the child position i, so it needs an entry for
						// each grid child.
						this.activity.selectedGroupKey = this.activity.groupKeys.get(i);
						this.activity.refreshProductView();
					}
				}
				else {
					if (child.getBackground() != this.activity.getResources().getDrawable(R.drawable.detail_sku_normal)) {
						child.setBackgroundResource(R.drawable.detail_sku_normal);
					}
				}
			}
		}
	}
}
