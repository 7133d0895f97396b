/*
 * Serializable pair of the insurance order and the raw Alipay result string that PayTask posts to
 * the caller's handler; the string is empty when the payment call fails.
 */
package com.rendator.insurance.alipay;

import java.io.Serializable;

import com.rendator.insurance.model.InsuranceOrder;

public class PayResult implements Serializable {
    private InsuranceOrder payInfo;
    private String resultString;

    public PayResult(InsuranceOrder payInfo, String resultString) {
        this.payInfo = payInfo;
        this.resultString = resultString;
    }

    public InsuranceOrder getPayInfo() {
        return payInfo;
    }

    public String getResultString() {
        return resultString;
    }
}
