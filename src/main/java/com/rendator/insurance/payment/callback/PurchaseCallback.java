/*
 * Listener that turns purchase SDK callbacks into messages on a caller-supplied Handler. It sends
 * what 10001 with a PurchaseResult, and 10002 and 10000 with the bare result code. For result
 * codes 102 and 104 it reads the returned map, copying a non-blank OrderId into the order and a
 * numeric OrderType into its pay status. setOrder must supply the order before such a result
 * arrives.
 */
package com.rendator.insurance.payment.callback;

import android.os.Handler;
import android.os.Message;

import com.rendator.insurance.model.InsuranceOrder;
import com.rendator.insurance.util.CommonUtil;

import java.util.HashMap;
import java.util.Set;

import mm.purchasesdk.a_2;
import mm.purchasesdk.b_2;

public class PurchaseCallback implements a_2{
	private HashMap extraData = new HashMap();
	private Handler handler = null;
	private InsuranceOrder order = null;

	public PurchaseCallback(Handler handler) {
		this.handler = handler;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void a(int resultCode, HashMap objValue) {
		String logMeg = "";
		switch (resultCode) {
		case 102:
		case 104:
			if (objValue != null) {
				String leftDay = (String) objValue.get("LeftDay");
				if (null != leftDay && leftDay.trim().length() != 0)
					logMeg += ",剩余时间 ： " + leftDay;
				String thirdOrderId = (String) objValue.get("OrderId");
				if (null != thirdOrderId && thirdOrderId.trim().length() != 0) {
					order.setThirdOrderId(thirdOrderId);
					logMeg += ",OrderID ： " + thirdOrderId;
				}
				String paycode = (String) objValue.get("Paycode");
				if (null != paycode && paycode.trim().length() != 0)
					logMeg += ",Paycode:" + paycode;
				String tradeID = (String) objValue.get("TradeID");
				if (null != tradeID && tradeID.trim().length() != 0)
					logMeg += ",tradeID:" + tradeID;
				String orderType = (String) objValue.get("OrderType");
				if (null != orderType && !orderType.equals("")) {
					CommonUtil.logWarning("Insurance", "orderType:" + orderType);
					try {
						// A non-numeric OrderType leaves the pay status unchanged.
						order.setPayStatus(Integer.parseInt(orderType));
					} catch (Exception ex) {}
				}
			}
			break;
		default:
			logMeg = "订购结果：" + b_2.a(resultCode);
			break;
		}

		// Every code, whether the detail path ran or not, reaches the handler with the current
		// order, which is null if setOrder was never called.
		Message message = this.handler.obtainMessage(10001);
		message.obj = new PurchaseResult(order, resultCode);
		message.sendToTarget();
	}

	@Override
	public void a() {
	}

	@Override
	public void b() {
	}

	@SuppressWarnings({ "unused", "rawtypes" })
	@Override
	public void b(int resultCode, HashMap objValue) {
		// The map is only printed, and the handler receives just the code.
		if (objValue != null) {
			Set set = objValue.keySet();
			for (Object obj : set)
				System.out.println("key = " + obj + " and value = " + objValue.get(obj));
		}

		Message message = this.handler.obtainMessage(10002);
		message.obj = resultCode;
		message.sendToTarget();
	}

	@Override
	public void a(int resultCode) {
		Message message = this.handler.obtainMessage(10000);
		message.obj = resultCode;
		message.sendToTarget();
	}

	public void setOrder(InsuranceOrder order) {
		this.order = order;
	}
}
