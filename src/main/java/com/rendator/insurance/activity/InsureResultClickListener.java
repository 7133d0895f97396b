/*
 * Handles the purchase result screen: back, home, buy again, and the share buttons. Home and buy
 * pass this activity to finishActivities, start the next screen, finish and then record a tracking
 * event. The sina and tencent buttons set shareTitle and start a thread that only posts a message
 * to the activity's shareHandler. The WeChat buttons build and send a web page message right away.
 * Nothing follows the switch, so both return and break end the click.
 */
package com.rendator.insurance.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;

import com.rendator.insurance.R;
import com.rendator.insurance.util.AppUtil;
import com.rendator.insurance.util.CommonUtil;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.platformtools.Util;

class InsureResultClickListener implements View.OnClickListener {
    final InsureResultActivity activity;

    InsureResultClickListener(InsureResultActivity insureResultActivity) {
        activity = insureResultActivity;
    }

    @Override
    public void onClick(final View v) {
        // scene is the value sent to WeChat. It stays the session (friend) unless the client is
        // new enough. requestedScene starts at the timeline and is set to the session only by the
        // weixinh case falling through.
        int scene = SendMessageToWX.Req.WXSceneSession;
        int requestedScene = SendMessageToWX.Req.WXSceneTimeline;
        switch (v.getId()) {
            case R.id.btnInsureResult_Back:
                activity.finish();
                break;

            case R.id.btnInsureResult_Home:
                // This activity is passed to finishActivities, and it is then finished after the
                // main screen starts.
                activity.app.finishActivities(activity);
                Intent intent = new Intent(activity
                        .getApplicationContext(),
                        InsuranceActivity.class);
                activity.startActivity(intent);
                activity.finish();
                activity.trackEvent("InsureResultHome");
                break;

            case R.id.btnInsureResult_Buy:
                activity.app.finishActivities(activity);
                Intent buyIntent = new Intent(activity
                        .getApplicationContext(),
                        ProductActivity.class);
                // The product id is added only when productStatus is 1. Otherwise the product
                // screen gets just the category and the FromInsureResult flag.
                buyIntent.putExtra("SortId", activity.sortId);
                buyIntent.putExtra("SortName", activity.sortName);
                if (activity.productStatus == 1) {
                    buyIntent.putExtra("ProductId",
                            activity.productId);
                }
                buyIntent.putExtra("FromInsureResult", true);
                activity.startActivity(buyIntent);
                activity.finish();
                activity.trackEvent("InsureResultBuy");
                break;
            case R.id.ibtInsureResult_sina:
                // The network is checked here, before the thread starts; the thread only posts its
                // message.
                if (AppUtil.isNetworkAvailable(activity)) {
                    activity.shareTitle = "分享至新浪微博";
                    new InsureResultSinaThread(this)
                            .start();
                } else {
                    CommonUtil.showToast(activity,
                            activity.getString(R.string.tip_network_error));
                }
                return;
            case R.id.ibtInsureResult_tencent:
                if (AppUtil.isNetworkAvailable(activity)) {
                    activity.shareTitle = "分享至腾讯微博";
                    new InsureResultTencentThread(this)
                            .start();
                } else {
                    CommonUtil.showToast(activity,
                            activity.getString(R.string.tip_network_error));
                }
                return;
            case R.id.ibtInsureResult_weixinh:
                // weixinh shares to the session, weixinq to the timeline; falls through
                requestedScene = SendMessageToWX.Req.WXSceneSession;
            case R.id.ibtInsureResult_weixinq:
                if (!AppUtil.isNetworkAvailable(activity)) {
                    CommonUtil
                            .showToast(
                                    activity,
                                    activity.getString(R.string.tip_network_error));
                    return;
                } else {
                    try {

                        // A WeChat API object is created and registered on each click and stored
                        // on the activity, replacing any earlier one. The result of registration
                        // is only logged.
                        activity.wxApi = WXAPIFactory
                                .createWXAPI(
                                        activity,
                                        "YOUR_WEIXIN_APP_ID",
                                        false);
                        CommonUtil.logWarning("Insurance_Share", "register="
                                + activity.wxApi
                                .registerApp("YOUR_WEIXIN_APP_ID"));

                        // A value of 0 is treated as WeChat not installed, which shows a toast and
                        // sends nothing. Below 0x21020001 a toast says only friend sharing works,
                        // and scene stays the session. Otherwise the requested scene is used.
                        int wxSdkVersion = activity.wxApi.getWXAppSupportAPI();
                        CommonUtil.logWarning("Insurance_Share", "wxSdkVersion="
                                + wxSdkVersion);
                        if (wxSdkVersion == 0) {
                            CommonUtil.showToast(activity, "您的手机尚未安装微信客户端！");
                            break;
                        } else if (wxSdkVersion < 0x21020001) {
                            // older versions only support the session
                            CommonUtil.showToast(activity, "您的微信版本仅支持好友分享！");
                        } else {
                            scene = requestedScene;
                        }

                        // The share text embeds amount divided by 100, the safe day text and the
                        // category name, each wrapped in braces.
                        activity.shareContent = "刚买了"
                                + "{"
                                + String
                                .valueOf(activity.amount / 100)
                                + "元/"
                                + activity.safeDay
                                + "}"
                                + "的"
                                + "{"
                                + activity.sortName
                                + "}"
                                + ",感觉这软件不错！";

                        WXWebpageObject webpage = new WXWebpageObject();
                        webpage.webpageUrl = "http://www.app-download.example/MobileClient/App.apk";
                        WXMediaMessage msg = new WXMediaMessage(
                                webpage);
                        msg.title = "买保险软件分享";
                        msg.description = activity.shareContent;
                        msg.thumbData = Util.bmpToByteArray(
                                BitmapFactory.decodeResource(
                                        activity.getResources(),
                                        R.drawable.weixin_ic_launcher), true);
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        // The transaction id comes from the activity's withTimestamp, given the
                        // webpage tag.
                        req.transaction = activity.withTimestamp("webpage");
                        req.message = msg;
                        req.scene = scene;
                        activity.wxApi.sendReq(req);
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }

                    break;
                }

        }

    }

}
