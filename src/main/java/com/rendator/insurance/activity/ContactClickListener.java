/*
 * Handles the clicks on the contact screen: toggling the detail panel, submitting, leaving for the
 * product or home screen with an analytics event, and sharing. Sina and Tencent Weibo shares check
 * the network, set activity.shareTitle and post messages 1 and 2 to shareHandler from a new
 * thread. Weixin shares register the API, pick a scene from the installed client's supported API
 * level, and send a web page message. Its description is built from the activity's amount, safeDay
 * and sortName.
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

// click listener
class ContactClickListener implements View.OnClickListener {
	final ContactActivity activity;
	
	ContactClickListener(ContactActivity contactActivity) {
		this.activity = contactActivity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;

		// requested weixin scene, timeline unless sharing to a friend
		int shareScene = SendMessageToWX.Req.WXSceneTimeline;

		switch (v.getId()) {

		// show detail info or not
		case R.id.flContact_Tip:
			// The icon follows the panel state: shrink while the panel is shown, expand while it
			// is hidden.
			if (activity.infoLayout.getVisibility() == View.GONE) {
				activity.infoLayout.setVisibility(View.VISIBLE);
				activity.tipIcon.setImageResource(R.drawable.shrink);
			} else {
				activity.infoLayout.setVisibility(View.GONE);
				activity.tipIcon.setImageResource(R.drawable.expand);
			}
			break;

		// submit contact info
		case R.id.btnContact_Submit:
			activity.submit();

			break;

		// go to buy product
		case R.id.btnContact_Buy:
			intent = new Intent(activity.getApplicationContext(), ProductActivity.class);
			intent.putExtra("SortId", activity.sortId);
			intent.putExtra("SortName", activity.sortName);
			
			// put product id if exist
			if (activity.productStatus == 1) {
				intent.putExtra("ProductId", activity.productId);
			}
			
			// it is from inserunce result
			intent.putExtra("FromInsureResult", true);

			activity.startActivity(intent);
			// Finishing removes the contact screen from the back stack, so back from the product
			// screen does not return here.
			activity.finish();

			activity.trackEvent("InsureResultBuy");
			break;

		// back to home page
		case R.id.btnContact_Home:
			intent = new Intent(activity.getApplicationContext(), InsuranceActivity.class);
			activity.startActivity(intent);
			activity.finish();

			activity.trackEvent("InsureResultHome");
			break;

			
		// share to weibo sina
		case R.id.ibtContact_sina:
			// check networking
			if (AppUtil.isNetworkAvailable(activity) == false) {
				// Without a network the share is abandoned after a toast; the same check guards
				// every share button.
				CommonUtil.showToast(activity, activity.getString(R.string.tip_network_error));
				break;
			}
			
			// set title
			activity.shareTitle = "分享至新浪微博";		
			
			//start to share
			new SinaShareThread(this).start();
			break;

		// share to weibo tencent
		case R.id.ibtContact_tencent:
			// check networking
			if (AppUtil.isNetworkAvailable(activity) == false) {
				CommonUtil.showToast(activity, activity.getString(R.string.tip_network_error));
				break;
			}
			
			// set title
			activity.shareTitle = "分享至腾讯微博";
			
			//start to share
			new TencentShareThread(this).start();			
			break;

		// share to weixin friend
		case R.id.ibtContact_weixinh:
			// No break: execution continues into the timeline case with shareScene now set to
			// session.
			shareScene = SendMessageToWX.Req.WXSceneSession;
			// share to weixin timeline
		case R.id.ibtContact_weixinq:
			// check networking
			if (AppUtil.isNetworkAvailable(activity) == false) {
				CommonUtil.showToast(activity, activity.getString(R.string.tip_network_error));
				break;
			} else {
				try {
					// register
					activity.wxApi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", false);
					boolean regResult = activity.wxApi.registerApp("YOUR_WECHAT_APP_ID");	
					CommonUtil.logWarning("Insurance_Share", "register="+regResult);	
					
					//check version
					int wxSdkVersion = activity.wxApi.getWXAppSupportAPI();
					CommonUtil.logWarning("Insurance_Share", "wxSdkVersion="+wxSdkVersion);
					
					// A supported API level of 0 is treated as no Weixin client, and nothing is
					// sent. Below 553779201 the scene stays session even for the timeline button,
					// with a friends-only toast. At or above it the requested shareScene is used.
					if (wxSdkVersion == 0) {
						CommonUtil.showToast(activity, "您的手机尚未安装微信客户端！");
					} else {						
						// set mode
						int weixinMode = SendMessageToWX.Req.WXSceneSession;
						// older weixin versions only support sharing to a friend
						if (wxSdkVersion < 553779201) {
							CommonUtil.showToast(activity, "您的微信版本仅支持好友分享！");									
						}	else {
							weixinMode = shareScene;
						}
						
						//set share
						activity.shareContent = "刚买了{" + String.valueOf((activity.amount / 100)) + "元/" + activity.safeDay + "}的{" + activity.sortName+ "},感觉这软件不错！";	
						
						// The message links to the client download page and carries the share text
						// built just above as its description.
						WXWebpageObject webpage = new WXWebpageObject();
				        webpage.webpageUrl = "http://www.download.example/MobileClient/client.apk"; 
				        WXMediaMessage msg = new WXMediaMessage(webpage);
				        msg.title = "买保险软件分享";
				        msg.description = activity.shareContent;
				        Bitmap thumb = BitmapFactory.decodeResource(activity.getResources(), R.drawable.weixin_ic_launcher);
				        
						msg.thumbData = Util.bmpToByteArray(thumb, true);
						
				        SendMessageToWX.Req req = new SendMessageToWX.Req();
				        req.transaction = activity.withTimestamp("webpage");
				        req.message = msg;
				        req.scene = weixinMode;
				        activity.wxApi.sendReq(req);
					}				
				} catch (Exception ex) {
					// Any failure during registration or sending is only printed; the user sees no
					// toast.
					ex.printStackTrace();
				}
			}
			break;
		}
	}
}
