package com.rendator.insurance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.rendator.insurance.activity.ContactActivity;
import com.rendator.insurance.activity.InsuranceActivity;
import com.rendator.insurance.activity.InsureResultActivity;
import com.rendator.insurance.activity.ShareContentActivity;
import com.rendator.insurance.activity.TencentWebActivity;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.weibo.api.TAPI;
import com.tencent.weibo.oauthv1.OAuthV1;
import com.weibo.sdk.android.api.StatusesAPI;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 22-24: sharing a purchase, sharing the app from More, posting to Sina or Tencent Weibo. */
public class ShareJobsTest extends PurchaseTestBase {

    @After
    public void clearStandIns() {
        WXAPIFactory.sent.clear();
        WXAPIFactory.supportApi = 0x21020001;
        TAPI.posted.clear();
        StatusesAPI.posted.clear();
    }

    /** Job 22: from the contact screen of a purchase, WeChat gets the message; Sina and Tencent go on. */
    @Test
    public void sharePurchase() throws Exception {
        ContactActivity contact = launch(ContactActivity.class, freeOrderContact());
        contact.findViewById(R.id.ibtContact_weixinq).performClick();
        SendMessageToWX.Req req = WXAPIFactory.sent.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertEquals("买保险软件分享", req.message.title);
        assertEquals("刚买了{5元/1天}的{航空意外险},感觉这软件不错！", req.message.description);

        contact.findViewById(R.id.ibtContact_sina).performClick();
        Intent sina = startedTo(ShareContentActivity.class);
        assertEquals("分享至新浪微博", sina.getStringExtra("ShareTitle"));
        contact.findViewById(R.id.ibtContact_tencent).performClick();
        waitUntil(() -> {
            ShadowActivity.IntentForResult next = shadowOf(contact).getNextStartedActivityForResult();
            return next != null && next.requestCode == 1
                    && next.intent.getComponent().getClassName().equals(TencentWebActivity.class.getName());
        });
    }

    /** Old WeChat shares to a friend only; no WeChat is refused; offline nothing is shared. */
    @Test
    public void shareChecks() throws Exception {
        InsureResultActivity result = launch(InsureResultActivity.class, new Intent(app, InsureResultActivity.class)
                .putExtra("Amount", 500).putExtra("SafeDay", "7天").putExtra("SortName", "综合意外险"));
        WXAPIFactory.supportApi = 0x21010000;
        result.findViewById(R.id.ibtInsureResult_weixinq).performClick();
        assertEquals("您的微信版本仅支持好友分享！", toast());
        assertEquals(SendMessageToWX.Req.WXSceneSession, WXAPIFactory.sent.get(0).scene);
        WXAPIFactory.supportApi = 0;
        result.findViewById(R.id.ibtInsureResult_weixinh).performClick();
        assertEquals("您的手机尚未安装微信客户端！", toast());
        setOnline(false);
        result.findViewById(R.id.ibtInsureResult_sina).performClick();
        assertEquals("网络不可用，请检查网络连接", toast());
        assertEquals(1, WXAPIFactory.sent.size());
    }

    /** Job 23: More, Share: WeChat gets the app's message and More opens the system chooser. */
    @Test
    public void shareAppFromMore() throws Exception {
        firstRun();
        InsuranceActivity main = launch(InsuranceActivity.class, null);
        main.findViewById(R.id.btnTab_more).performClick();
        main.getLocalActivityManager().getCurrentActivity().findViewById(R.id.lyMore_share).performClick();
        assertEquals("分享", ((TextView) main.findViewById(R.id.tvInsurance_Title)).getText().toString());
        Activity share = main.getLocalActivityManager().getCurrentActivity();
        share.findViewById(R.id.lyShare_weixinh).performClick();
        assertEquals("手机上各种小额短期保险购买！", WXAPIFactory.sent.get(0).message.description);
        share.findViewById(R.id.lyShare_more).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertEquals("手机买保险", send.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    /** Job 24: Tencent sign-in from the result screen, then the post screen hands the post to TAPI. */
    @Test
    public void postToTencentWeibo() throws Exception {
        InsureResultActivity result = launch(InsureResultActivity.class, new Intent(app, InsureResultActivity.class)
                .putExtra("Amount", 500).putExtra("SafeDay", "7天").putExtra("SortName", "综合意外险"));
        result.findViewById(R.id.ibtInsureResult_tencent).performClick();
        waitUntil(() -> shadowOf(result).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult signIn = shadowOf(result).getNextStartedActivityForResult();
        TencentWebActivity web = launch(TencentWebActivity.class, signIn.intent);
        OAuthV1 oauth = (OAuthV1) signIn.intent.getSerializableExtra("oauth");
        WebView page = ReflectionHelpers.getField(web, "webView");
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("authorize?oauth_token=" + oauth.getOauthToken()));
        shadowOf(page).getWebViewClient().onPageStarted(page, oauth.getAuthorizedCallbackUrl(), null);
        assertEquals(200, shadowOf(web).getResultCode());
        shadowOf(result).receiveResult(signIn.intent, 200, shadowOf(web).getResultIntent());

        ShareContentActivity post = launch(ShareContentActivity.class, started(ShareContentActivity.class));
        TextView text = post.findViewById(R.id.etShareContent_Message);
        assertEquals("刚刚在【手机买保险】上买了{5元/7天}的{综合意外险},感觉这软件不错！", text.getText().toString());
        text.setText("");
        post.findViewById(R.id.btShareContent_Submit).performClick();
        assertEquals("分享内容不能为空！", toast());
        text.setText(new String(new char[141]).replace('\0', '保'));
        post.findViewById(R.id.btShareContent_Submit).performClick();
        assertEquals("内容不超过140个汉字！", toast());
        text.setText("好用");
        post.findViewById(R.id.btShareContent_Submit).performClick();
        waitUntil(() -> "发布成功！".equals(toast()));
        assertEquals("http://www.insure-demo.example/MobileClient/app.apk ，好用", TAPI.posted.get(0));
    }

    /** Sina post through the share handler; the same text again is answered as already posted. */
    @Test
    public void postToSinaWeibo() throws Exception {
        InsureResultActivity result = launch(InsureResultActivity.class, new Intent(app, InsureResultActivity.class));
        result.findViewById(R.id.ibtInsureResult_sina).performClick();
        Intent sina = startedTo(ShareContentActivity.class);
        for (String answer : new String[] {"发布成功！", "该信息已经提交成功！"}) {
            ShareContentActivity post = launch(ShareContentActivity.class, sina);
            post.findViewById(R.id.btShareContent_Submit).performClick();
            assertEquals(answer, toast());
            assertTrue(post.isFinishing());
        }
        assertEquals(1, StatusesAPI.posted.size());
    }
}
