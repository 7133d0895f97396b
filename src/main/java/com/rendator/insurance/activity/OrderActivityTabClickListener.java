/*
 * Switches the order list between three tabs, each tied to an orderState value: invalid is 0,
 * valid is 1 and not complete is -100. A tap on the tab already active does nothing. Otherwise the
 * list adapter is cleared, the tapped button gets its left, center or right pressed background
 * with white text, and the other two lose their background and turn black text. Then orderState is
 * set and loadOrderList is called.
 */
package com.rendator.insurance.activity;

import android.graphics.Color;
import android.view.View;

import com.rendator.insurance.R;

/**
 * 标签选项卡点击事件的监听类型
 */
class OrderActivityTabClickListener implements View.OnClickListener {

	final OrderActivity activity;
	// region CONSTRUCTION

	/**
	 * 构造一个新的实例
	 *
	 * @param activity
	 */
	OrderActivityTabClickListener(OrderActivity activity) {
		this.activity = activity;
	}
	// endregion CONSTRUCTION

	// region METHOD - OVERRIDE - METHOD - FROM OnClickListener
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnOrderList_Invalid:
				if (this.activity.orderState != 0) {
					// Rows from the previous tab are removed before the new list is requested.
					this.activity.listView.setAdapter(null);

					this.activity.invalidButton.setBackgroundResource(R.drawable.tab_press_left);
					this.activity.invalidButton.setTextColor(Color.WHITE);
					this.activity.validButton.setBackgroundDrawable(null);
					this.activity.validButton.setTextColor(Color.BLACK);
					this.activity.noCompleteButton.setBackgroundDrawable(null);
					this.activity.noCompleteButton.setTextColor(Color.BLACK);

					// The new state is stored before the reload is requested, the same order the
					// other two branches keep.
					this.activity.orderState = 0;
					this.activity.loadOrderList();
				}
				break;

			case R.id.btnOrderList_Valid:
				if (this.activity.orderState != 1) {
					this.activity.listView.setAdapter(null);

					this.activity.validButton.setBackgroundResource(R.drawable.tab_press_center);
					this.activity.validButton.setTextColor(Color.WHITE);
					this.activity.invalidButton.setBackgroundDrawable(null);
					this.activity.invalidButton.setTextColor(Color.BLACK);
					this.activity.noCompleteButton.setBackgroundDrawable(null);
					this.activity.noCompleteButton.setTextColor(Color.BLACK);

					this.activity.orderState = 1;
					this.activity.loadOrderList();
				}
				break;
			case R.id.btnOrderList_NoComplete:
				if (this.activity.orderState != -100) {
					this.activity.listView.setAdapter(null);

					// Here the state is set before the styling, but still ahead of loadOrderList.
					this.activity.orderState = -100;
					this.activity.noCompleteButton.setBackgroundResource(R.drawable.tab_press_right);
					this.activity.noCompleteButton.setTextColor(Color.WHITE);
					this.activity.invalidButton.setBackgroundDrawable(null);
					this.activity.invalidButton.setTextColor(Color.BLACK);
					this.activity.validButton.setBackgroundDrawable(null);
					this.activity.validButton.setTextColor(Color.BLACK);

					this.activity.loadOrderList();
				}
				break;
		}
	}
}
