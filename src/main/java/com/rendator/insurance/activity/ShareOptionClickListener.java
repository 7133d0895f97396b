/*
 * Dispatches taps on the share options. Both WeChat options run one path: check the network and
 * the installed WeChat API level, build a webpage message with a title, description and thumbnail,
 * and send it through activity.wxApi. The Tencent and Sina options set activity.shareTitle and
 * start a thread that only posts message 2 or 1 to activity.shareHandler, which handles the rest.
 * The last option opens the system share chooser with plain text.
 */
package com.rendator.insurance.activity;

import android.content.Intent;
import android.graphics.Bitmap;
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

class ShareOptionClickListener implements View.OnClickListener {

    final ShareActivity activity;

    ShareOptionClickListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        //微信场景：0为好友会话，1为朋友圈
        int scene = 1;
        // sendScene starts at 0 (friend chat) and takes the value of scene only when WeChat
        // reports an API level at or above the threshold below. An older client therefore always
        // gets a friend-chat send.
        int sendScene = 0;
        switch (v.getId()) {
            case R.id.lyShare_weixinh:
                // There is no break here. The friend-chat option sets scene to 0 and falls through
                // into the timeline case, which otherwise keeps scene at 1.
                scene = 0;
                //继续执行下面的微信分享
            case R.id.lyShare_weixinq:
                //判断网络是否可用
                if (!AppUtil.isNetworkAvailable(activity)) {
                    CommonUtil.showToast(activity, activity.getString(R.string.tip_network_error));
                    return;
                }
                //微信分享
                try {
                    activity.wxApi = WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID");

                    //判断是否安装微信客户端
                    int wxSdkVersion = activity.wxApi.getWXAppSupportAPI();
                    CommonUtil.logWarning("Insurance_Share", "wxSdkVersion=" + wxSdkVersion);
                    // A reported level of 0 is treated as WeChat not being installed, and the
                    // method returns before anything is sent.
                    if (wxSdkVersion == 0) {
                        CommonUtil.showToast(activity, "您的手机尚未安装微信客户端！");
                        return;
                    }

                    //低于该版本的微信不支持朋友圈，只能发给好友
                    if (wxSdkVersion < 553779201) {
                        // Below the threshold, the toast is shown but the send still goes ahead,
                        // as a friend chat.
                        CommonUtil.showToast(activity, "您的微信版本仅支持好友分享！");
                    } else {
                        sendScene = scene;
                    }

                    //初始化一个WXWebpageObject对象
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = "http://www.insure-demo.example/MobileClient/app.apk";
                    //用WXWebpageObject对象初始化一个WXMediaMessage对象
                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    msg.title = "买保险软件分享";
                    msg.description = "手机上各种小额短期保险购买！";
                    Bitmap thumb = BitmapFactory.decodeResource(activity.getResources(), R.drawable.weixin_ic_launcher);
                    msg.thumbData = Util.bmpToByteArray(thumb, true);
                    //构造一个Req
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = activity.appendTimestamp("webpage");
                    req.message = msg;
                    req.scene = sendScene;

                    activity.wxApi.sendReq(req);
                } catch (Exception e) {
                    // Any SDK failure is printed and swallowed, and the user sees no message.
                    e.printStackTrace();
                }
                break;
            case R.id.lyShare_tencent:
                //判断网络是否可用
                if (!AppUtil.isNetworkAvailable(activity)) {
                    CommonUtil.showToast(activity, activity.getString(R.string.tip_network_error));
                    return;
                }
                activity.shareTitle = "腾讯微博分享";
                // The thread does no network work itself; it only posts message 2 to
                // activity.shareHandler.
                new ShareTencentThread(this).start();
                break;
            case R.id.lyShare_sina:
                //判断网络是否可用
                if (!AppUtil.isNetworkAvailable(activity)) {
                    CommonUtil.showToast(activity, activity.getString(R.string.tip_network_error));
                    return;
                }
                activity.shareTitle = "新浪微博分享";
                // Same pattern as Tencent, but message 1 is posted.
                new ShareSinaThread(this).start();
                break;
            case R.id.lyShare_more:
                //直接调用系统的分享页面进行分享
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, "手机买保险");
                intent.putExtra(
                        Intent.EXTRA_TEXT,
                        "手机买保险客户端挺好用的，可以随时将随地的买一些小额保险！");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The chooser lets the user pick which app receives the subject and text set
                // above.
                activity.startActivity(Intent.createChooser(intent, "更多分享"));
                break;
        }
    }
}
