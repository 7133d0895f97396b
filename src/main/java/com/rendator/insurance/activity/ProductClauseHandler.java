/*
 * Closes the clause screen's progress dialog when code 1 arrives and ignores other codes; the
 * no-argument Handler constructor binds it to the creating thread's looper.
 */
package com.rendator.insurance.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 产品条款Handler
 * 
 */
class ProductClauseHandler extends Handler {
	final ProductClauseActivity activity;
	
	ProductClauseHandler(ProductClauseActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				activity.dismissProgressDialog();
				break;
			default:
		}
	}
}
