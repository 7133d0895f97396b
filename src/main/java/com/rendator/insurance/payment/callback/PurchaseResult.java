/*
 * Serializable pair of the order and the purchase SDK result code, which PurchaseCallback posts to
 * its handler as message 10001.
 */
package com.rendator.insurance.payment.callback;

import com.rendator.insurance.model.InsuranceOrder;

import java.io.Serializable;

public class PurchaseResult implements Serializable {
	private InsuranceOrder order;
	private int resultCode;
	
	public PurchaseResult(InsuranceOrder order, int resultCode) {
		this.order = order;
		this.resultCode = resultCode;
	}

	public InsuranceOrder getOrder() {
		return order;
	}

	public int getResultCode() {
		return resultCode;
	}
}
