/*
 * Shows the outcome of a feedback submission that FeedBackSubmitTask posts as message 0, with the
 * ResponseResult in obj. On success it thanks the user and switches the parent activity back to
 * the More tab.
 */
package com.rendator.insurance.activity;

import android.os.Handler;
import android.os.Message;

import com.rendator.insurance.R;
import com.rendator.insurance.model.ResponseResult;
import com.rendator.insurance.util.CommonUtil;

class FeedBackHandler extends Handler {
    final FeedBackActivity activity;

    FeedBackHandler(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                // The progress dialog closes before the result is checked, so it closes on failure
                // as well.
                this.activity.dismissProgressDialog();
                try {
                    ResponseResult result = (ResponseResult) message.obj;
                    // Any result other than "0000", a null result or an exception here counts as
                    // failure; only success reaches the thank-you toast.
                    if ((result == null)
                            || (!result.getResultCode().equalsIgnoreCase("0000"))) {
                        CommonUtil
                                .showToast(this.activity, "很抱歉！您提交的宝贵意义，有点小问题，"
                                        + (result == null ? "" : result.getResultDesc()));
                        return;
                    }
                } catch (Exception e) {
                    // Reached, for example, when the result code itself is null; the toast then
                    // has no description.
                    CommonUtil.showToast(this.activity, "很抱歉！您提交的宝贵意义，有点小问题，");
                    return;
                }
                CommonUtil.showToast(this.activity, "谢谢您提交的宝贵意义，我们会及时处理！");
                this.activity.parentActivity.selectTab(R.id.btnTab_more, true);
        }
    }
}
