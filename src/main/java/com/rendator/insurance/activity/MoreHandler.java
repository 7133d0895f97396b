/*
 * Receives the More screen's background results on the handler's thread. Message 100 carries the
 * activity-flag response from MoreLoadRunnable, and message 200 carries the free product from
 * MoreFreeRunnable. Every message first dismisses the progress dialog.
 */
package com.rendator.insurance.activity;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

import com.rendator.insurance.model.FreeProduct;
import com.rendator.insurance.model.ResponseResult;
import com.rendator.insurance.util.CommonUtil;
import com.rendator.insurance.util.PreferencesUtil;

class MoreHandler extends Handler {
    final MoreActivity activity;

    MoreHandler(MoreActivity moreActivity) {
        activity = moreActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.dismissProgressDialog();
        switch (msg.what) {
            case 100:
                ResponseResult response = (ResponseResult) msg.obj;
                CommonUtil.logWarning("Insurance_More", "result=" + response);
                // Code 0000 shows the offer as unclaimed. Code 7000 marks it claimed in the label,
                // in freeClaimed and in the GetFreeState preference. Any other code, or a null
                // response, shows that there is no current activity. Only 7000 stores true.
                if (response == null
                        || !response.getResultCode().equals("0000")) {
                    if (response != null
                            && response.getResultCode().equals("7000")) {
                        activity.freeClaimed = true;
                        activity.freeStateText.setText("(已领取)");
                        activity.freeStateText.setTextColor(Color.parseColor("#fffe4403"));
                        PreferencesUtil.putBoolean(activity, "GetFreeState", true);
                    } else {
                        activity.freeStateText.setText("(当前没有活动！)");
                        PreferencesUtil.putBoolean(activity, "GetFreeState", false);
                    }
                } else {
                    activity.freeStateText.setText("(未领取)");
                    PreferencesUtil.putBoolean(activity, "GetFreeState", false);
                }
                break;

            case 200:
                FreeProduct freeProduct = (FreeProduct) msg.obj;
                if (freeProduct != null) {
                    CommonUtil.logWarning("Insurance_More", freeProduct.getActivityTitle());
                    activity.showFreeProductDialog(activity, freeProduct, false);
                } else {
                    CommonUtil.showToast(activity, "当前没有活动！");
                }
                break;
        }
    }
}
