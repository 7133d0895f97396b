/*
 * Handles code 100, the reply to the sales-volume sync, and ignores other codes. It dismisses the
 * progress dialog and stores the current time under "UpdateProductSortSaleTime" only when the sync
 * reported an update. It then reloads the products in either case, so the list appears even after
 * a failed sync.
 */
package com.rendator.insurance.activity;

import android.os.Handler;
import android.os.Message;

import com.rendator.insurance.util.CommonUtil;
import com.rendator.insurance.util.PreferencesUtil;

class ProductSortHandler extends Handler {
	final ProductSortActivity activity;

	ProductSortHandler(ProductSortActivity productSortActivity) {
		this.activity = productSortActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100: // 同步产品销售量
			this.activity.dismissProgressDialog();
			Boolean updated = (Boolean) msg.obj;
			if (updated) {
				try {
					PreferencesUtil.putLong(this.activity, "UpdateProductSortSaleTime", System.currentTimeMillis());
					CommonUtil.logWarning("Insurance", "UpdateProductSortSaleTime:" + System.currentTimeMillis()); 
				} catch (Exception e) {
				}
			}
			activity.loadProducts();
			break;
		}
	}
}
