/*
 * Opens an order screen on click: OrderInsureActivity when insure is true, otherwise
 * OrderInfoActivity. Either way it starts from the adapter's context.
 */
package com.rendator.insurance.model;

import android.content.Intent;
import android.view.View;

import com.rendator.insurance.activity.OrderInfoActivity;
import com.rendator.insurance.activity.OrderInsureActivity;

class OrderClickListener implements View.OnClickListener {
	final OrderListAdapter adapter;//持有适配器以获取Context
	private final InsuranceOrder	order;//点击的订单
	private final Boolean			insure;//是否跳转到继续购买页面
	
	OrderClickListener(OrderListAdapter adapter, Boolean insure, InsuranceOrder order) {
		this.adapter = adapter;
		this.insure = insure;
		this.order = order;
	}

	public void onClick(View view) {
		Intent intent;
		if (insure) {
			intent = new Intent(adapter.context, OrderInsureActivity.class);//<活动页面>继续购买
		}
		else {
			intent = new Intent(adapter.context, OrderInfoActivity.class);//<活动页面>订单详情
		}
		// The order travels as a Serializable extra under the key "InsureOrder"; both target
		// activities must read that key.
		intent.putExtra("InsureOrder", order);
		
		adapter.context.startActivity(intent);
	}
}
