/*
 * Submits one emergency contact for the activity's orderId, then closes the progress dialog and
 * reacts to the reply. A null reply shows the network-error text and a result code other than
 * "0000" shows the server's description, each with a request to resubmit. A "0000" code opens the
 * result screen with 1.
 */
package com.rendator.insurance.activity;

import com.rendator.insurance.InsuranceDataManager;
import com.rendator.insurance.R;
import com.rendator.insurance.model.ResponseResult;
import com.rendator.insurance.model.Sku;
import com.rendator.insurance.util.CommonUtil;

class ContactSubmitTask implements Runnable {
    final ContactActivity activity;
    private final Sku contact;

    ContactSubmitTask(ContactActivity activity, Sku sku) {
        this.activity = activity;
        this.contact = sku;
    }

    @Override
    public void run() {
        ResponseResult result = InsuranceDataManager.getInstance(
                activity.getApplicationContext()).submitEmergencyContact(
                activity.orderId, this.contact);
        activity.dismissProgressDialog();
        if (result == null)
            CommonUtil.showToast(activity,
                    this.activity.getString(R.string.tip_network_error) + ",请重新提交");
        else if (!result.getResultCode().equalsIgnoreCase("0000"))
            CommonUtil.showToast(activity,
                    result.getResultDesc() + ",请重新提交");
        else
            this.activity.startResultActivity(1);
    }
}
