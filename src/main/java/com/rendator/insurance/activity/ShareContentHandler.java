/*
 * Receives the Tencent post result on the main thread as a what=100 message carrying the raw JSON
 * string or null. It first closes the progress dialog, then reads the ret field. A ret of 0 shows
 * a success toast and finishes the screen; any other value shows a failure toast.
 */
package com.rendator.insurance.activity;

import android.os.Handler;
import android.os.Message;

import com.rendator.insurance.util.CommonUtil;

import org.json.JSONException;
import org.json.JSONObject;

class ShareContentHandler extends Handler {

    final ShareContentActivity activity;

    ShareContentHandler(ShareContentActivity activity) {
        this.activity = activity;
    }
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                activity.dismissProgressDialog();
                String returnJSONStr = (String)msg.obj;
                // A null result from a failed post leaves the dialog closed and shows no toast.
                // Unparsable JSON or a missing ret key throws JSONException, which is only
                // printed.
                if(returnJSONStr != null) {
                    try {
                        JSONObject returnObj = new JSONObject(returnJSONStr);
                        if(returnObj.getInt("ret") == 0) {
                            CommonUtil.showToast(activity,"发布成功！");
                            activity.finish();
                        } else {
                            CommonUtil.showToast(activity,"发布失败！");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }
}
