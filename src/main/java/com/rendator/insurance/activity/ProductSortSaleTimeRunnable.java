/*
 * Fetches product sales volumes and saves them into the product sort list; the fetch runs first,
 * as the argument of the save. It then posts the save's Boolean result to the activity's handler
 * with code 100.
 */
package com.rendator.insurance.activity;

import android.os.Message;

import com.rendator.insurance.InsuranceManager;

/**
 * 同步产品销售量
 * 
 */
class ProductSortSaleTimeRunnable implements Runnable {
	final ProductSortActivity activity;
	
	ProductSortSaleTimeRunnable(ProductSortActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		Boolean updated = InsuranceManager.getInstance(this.activity)
				.saveProductSortList(InsuranceManager.getInstance(this.activity)
				.fetchSalesVolume());
		
		// 向UI线程发送响应通知
		Message msg = this.activity.handler.obtainMessage();
		msg.what = 100;
		msg.obj = updated;
		msg.sendToTarget();
	}
}
