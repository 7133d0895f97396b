/*
 * Receives the Sina Weibo callbacks for a status update on the share-content screen, and each
 * callback first closes the progress dialog. A completed request counts as a success when the
 * response JSON has a non-empty idstr, which shows a toast and finishes the screen. An error is
 * judged by the error_code field in the exception message. An I/O failure is only logged, so the
 * screen stays open with no toast.
 */
package com.rendator.insurance.activity;

import com.rendator.insurance.util.CommonUtil;
import com.rendator.insurance.util.StringUtils;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;

import org.json.JSONObject;

class SinaRequestListener implements RequestListener {

    final ShareContentActivity activity;


    SinaRequestListener(ShareContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(String response) {
        activity.dismissProgressDialog();
        CommonUtil.logWarning("Insurance_sharecontent_sina",response+"");
        if(response != null) {
            try {
                JSONObject returnObj = new JSONObject(response);
                if(returnObj != null) {
                    // getString throws when idstr is missing. The exception lands in the catch
                    // below, so no toast is shown.
                    String weiboId = returnObj.getString("idstr");
                    CommonUtil.logWarning("Insurance_ShareContent", "id=" + weiboId);
                    if(!StringUtils.isEmpty(weiboId)) {
                        CommonUtil.showToast(activity,"发布成功！");
                        activity.finish();
                    } else {
                        CommonUtil.showToast(activity, "发布失败！");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(WeiboException e) {
        activity.dismissProgressDialog();
        CommonUtil.logWarning("Insurance_sharecontent_sina",e.getMessage());
        // A null message skips parsing, so no toast appears.
        if(e.getMessage() != null) {
            try {
                // The exception message is parsed as JSON with error_code. A non-JSON message
                // shows the failure toast.
                JSONObject returnObj = new JSONObject(e.getMessage());
                if(returnObj != null) {
                    int errorCode = returnObj.getInt("error_code");
                    //20019表示重复发布相同内容
                    if(errorCode == 20019) {
                        CommonUtil.showToast(activity, "该信息已经提交成功！");
                        activity.finish();
                    } else {
                        CommonUtil.showToast(activity, "提交失败！");
                    }
                }
            } catch (Exception e1) {
                e1.printStackTrace();
                // Parse failures and a missing error_code both end here and show the failure
                // toast.
                CommonUtil.showToast(activity, "提交失败！");
            }
        }
    }

    @Override
    public void onIOException(IOException e) {
        activity.dismissProgressDialog();
        CommonUtil.logWarning("Insurance_sharecontent_sina",e.getMessage());
    }
}
