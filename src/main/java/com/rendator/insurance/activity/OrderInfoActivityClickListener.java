/*
 * Routes the order-detail screen's buttons: back finishes the activity, and confirm opens
 * OrderInsureActivity carrying the activity's insureOrder. Other ids are ignored.
 */
package com.rendator.insurance.activity;

import android.content.Intent;
import android.view.View;

import com.rendator.insurance.R;

/**
 * 事件回调接口
 */
class OrderInfoActivityClickListener implements View.OnClickListener {

	final OrderInfoActivity activity;

	/**
	 * 构造一个新的实例
	 *
	 * @param activity
	 */
	OrderInfoActivityClickListener(OrderInfoActivity activity) {
		this.activity = activity;
	}

	// region METHOD - OVERRIDE - METHOD - FROM View.OnClickListener
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnOrderInfo_Back:
				this.activity.finish();
				break;
			case R.id.btnOrderInfo_Confirm:
				Intent intent = new Intent(this.activity.getApplicationContext(), OrderInsureActivity.class);
				// The order travels under the key "InsureOrder", so its type must be one putExtra
				// accepts, such as Serializable or Parcelable.
				intent.putExtra("InsureOrder", this.activity.insureOrder);
				this.activity.startActivity(intent);
				break;
			default:
				break;
		}
	}
}
