/*
 * Handles the back and submit buttons of the share-content screen. Submit copies the edit text
 * into activity.shareContent and checks that it is non-empty and at most 140 characters. It then
 * adds the download link in front, shows a progress dialog and posts to the service that
 * activity.viewId names. For Tencent Weibo, a TencentPostRunnable thread does the post and its
 * result reaches the activity handler as what=100. For Sina Weibo, StatusesAPI does the post and
 * SinaRequestListener handles the reply.
 */
package com.rendator.insurance.activity;

import android.view.View;

import com.rendator.insurance.R;
import com.rendator.insurance.SinaTokenStore;
import com.rendator.insurance.util.CommonUtil;
import com.rendator.insurance.util.StringUtils;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.api.StatusesAPI;

class ShareContentClickListener implements View.OnClickListener {

    final ShareContentActivity activity;

    ShareContentClickListener(ShareContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btShareContent_Back:
                activity.finish();
                break;
            case R.id.btShareContent_Submit:
                activity.shareContent = activity.contentEdit.getText().toString();
                if(StringUtils.isEmpty(activity.shareContent)) {
                    CommonUtil.showToast(activity, "分享内容不能为空！");
                    return;
                }

                // The 140 limit counts Chinese and Latin characters alike, and it is checked
                // before the link is added in front.
                if(activity.shareContent.length() > 140) {
                    CommonUtil.showToast(activity, "内容不超过140个汉字！");
                    return;
                }

                //提交新浪和腾讯数据
                switch (activity.viewId) {
                    // If viewId matches neither service, nothing is posted and no progress dialog
                    // appears.
                    case R.id.lyShare_tencent:
                        activity.shareContent = "http://www.insure-demo.example/MobileClient/app.apk ，" + activity.shareContent;
                        activity.showProgressDialog("",true);
                        new Thread(new TencentPostRunnable(this)).start();
                        break;
                    case R.id.lyShare_sina:
                        activity.showProgressDialog("",true);
                        activity.shareContent = "http://www.insure-demo.example/MobileClient/app.apk ，" + activity.shareContent;
                        // The Sina post uses the stored OAuth token. The listener gets the
                        // activity so it can close the dialog and finish the screen.
                        Oauth2AccessToken accessToken = SinaTokenStore.loadSinaToken(activity);
                        StatusesAPI api = new StatusesAPI(accessToken);
                        api.update(activity.shareContent,null,null,new SinaRequestListener(activity));
                        break;
                }
                break;
        }
    }
}
