package com.rendator.insurance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.rendator.insurance.activity.ClaimItemActivity;
import com.rendator.insurance.activity.FeedBackActivity;
import com.rendator.insurance.activity.InsuranceActivity;
import com.rendator.insurance.activity.MoreActivity;
import com.rendator.insurance.activity.PolicyQueryActivity;
import com.rendator.insurance.activity.PushSettingActivity;
import com.rendator.insurance.activity.ShareActivity;
import com.rendator.insurance.activity.SplashActivity;
import com.rendator.insurance.activity.StartUpActivity;
import com.rendator.insurance.activity.WebActivity;
import com.rendator.insurance.jpush.ApiClient;
import com.rendator.insurance.server.BackendServer;
import com.rendator.insurance.util.FileUtil;
import com.rendator.insurance.util.PreferencesUtil;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 30-34 and 37: claims pages, feedback, the More menu, push settings, update, web page. */
public class MoreJobsTest extends AppTestBase {

    private InsuranceActivity main;

    private MoreActivity openMore() {
        main = launch(InsuranceActivity.class, null);
        main.findViewById(R.id.btnTab_more).performClick();
        return (MoreActivity) main.getLocalActivityManager().getActivity("MoreActivity");
    }

    /** Clicks a More row and answers the screen it shows in the tab host. */
    private Activity row(MoreActivity more, int id) {
        more.findViewById(id).performClick();
        return main.getLocalActivityManager().getCurrentActivity();
    }

    private String title() {
        return ((TextView) main.findViewById(R.id.tvInsurance_Title)).getText().toString();
    }

    private static void clickDialog(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void claimPageFromMoreShowsUnzippedPageAndRoutesLinks() {
        firstRun();
        ClaimItemActivity page = (ClaimItemActivity) row(openMore(), R.id.lyMore_baoan);
        assertEquals("报案电话", title());
        String url = shadowOf(page.webView).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/Claim/R_tel.html"));
        assertTrue(new File(url.substring("file://".length())).isFile());

        android.webkit.WebViewClient client = shadowOf(page.webView).getWebViewClient();
        client.shouldOverrideUrlLoading(page.webView, "tel:95500");
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:95500", dial.getDataString());
        client.shouldOverrideUrlLoading(page.webView, "mailto:a@b.cn");
        assertEquals(Intent.ACTION_SENDTO, nextStarted().getAction());
        client.shouldOverrideUrlLoading(page.webView, "http://service.example:8082/x.html");
        assertEquals("http://service.example:8082/x.html", nextStarted().getDataString());
        String local = url.replace("R_tel.html", "process.html");
        client.shouldOverrideUrlLoading(page.webView, local);
        assertEquals(local, shadowOf(page.webView).getLastLoadedUrl());
        assertTrue(main.webView == page.webView);
    }

    /** A claims guide changed on the server (job 1) is downloaded before its page shows. */
    @Test
    public void changedClaimsGuideIsDownloadedBeforeItsPageShows() throws Exception {
        firstRun();
        dbExec("UPDATE UpdateVersion SET VersionCode='0000' WHERE Type=3");
        File page = new File(FileUtil.getAppDataDir(app) + "Claim/R_tel.html");
        assertTrue(page.delete());
        Robolectric.buildActivity(SplashActivity.class).setup();
        startedTo(StartUpActivity.class);
        ClaimItemActivity claims = (ClaimItemActivity) row(openMore(), R.id.lyMore_baoan);
        waitUntil(() -> shadowOf(claims.webView).getLastLoadedUrl() != null);
        assertTrue(page.isFile());
        assertTrue(shadowOf(claims.webView).getLastLoadedUrl().endsWith("/Claim/R_tel.html"));
    }

    @Test
    public void feedbackRefusesEmptyAndBadContactThenSendsAndGoesBack() throws Exception {
        Activity feedback = row(openMore(), R.id.lyMore_yijian);
        assertTrue(feedback instanceof FeedBackActivity);
        TextView message = feedback.findViewById(R.id.etFeedBack_Message);
        TextView contact = feedback.findViewById(R.id.etFeedBack_Email);
        feedback.findViewById(R.id.btnFeedBack_Submit).performClick();
        assertEquals("亲，请输入您的宝贵意见，谢谢！", toast());
        message.setText("保单查询很方便");
        contact.setText("not-a-contact");
        feedback.findViewById(R.id.btnFeedBack_Submit).performClick();
        assertEquals("亲，请输入您的正确的邮箱或QQ号，谢谢！", toast());
        contact.setText("12345678");
        feedback.findViewById(R.id.btnFeedBack_Submit).performClick();
        waitUntil(() -> "谢谢您提交的宝贵意义，我们会及时处理！".equals(toast()));
        assertEquals("更多", title());
    }

    @Test
    public void moreMenuShowsVersionAndGiftStateOpensEachRowAndAsksBeforeExit() throws Exception {
        firstRun();
        MoreActivity more = openMore();
        waitUntil(() -> texts(more.getWindow().getDecorView()).contains("(未领取)"));
        assertTrue(texts(more.getWindow().getDecorView()).contains("(当前版本：1.0)"));
        int[] rows = {R.id.lyMore_push, R.id.lyMore_insuraceFind, R.id.lyMore_share, R.id.lyMore_yijian,
                R.id.lyMore_about, R.id.lyMore_lipeizhi};
        Class<?>[] screens = {PushSettingActivity.class, PolicyQueryActivity.class, ShareActivity.class,
                FeedBackActivity.class, ClaimItemActivity.class, ClaimItemActivity.class};
        String[] titles = {"推送设置", "保单查询", "分享", "意见反馈", "关于我们", "理赔常识"};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(screens[i], row(more, rows[i]).getClass());
            assertEquals(titles[i], title());
            main.findViewById(R.id.btnTab_more).performClick();
        }
        more.findViewById(R.id.lyMore_exit).performClick();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定是否退出？", shadowOf(exit).getTitle().toString());
        clickDialog(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(more.isFinishing());
    }

    private static void touch(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    @Test
    public void pushSettingsLoadFromServerAndConfirmBeforeSwitchingOff() throws Exception {
        ApiClient.getInstance(app).createUserInfo("true", "true");
        PushSettingActivity push = (PushSettingActivity) row(openMore(), R.id.lyMore_push);
        waitUntil(() -> PreferencesUtil.getBooleanOrFalse(app, "PushSetting"));
        CompoundButton noComplete = push.findViewById(R.id.sbtnPush_NoComplete);
        CompoundButton invalid = push.findViewById(R.id.sbtnPush_Invalid);
        assertTrue(invalid.isChecked());

        touch(noComplete);
        assertTrue(noComplete.isChecked());
        clickDialog(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(noComplete.isChecked());
        touch(noComplete);
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        assertFalse(PreferencesUtil.getBoolean(app, "NoComplete", true));

        setOnline(false);
        touch(invalid);
        assertEquals(app.getString(R.string.tip_network_error), toast());
        setOnline(true);
        touch(invalid);
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        waitUntil(() -> !PreferencesUtil.getBoolean(app, "Invaild", true));
        assertFalse(InsuranceManager.getInstance(app).pushUserInfo().getPushExpired());
    }

    @Test
    public void updateFromMoreDownloadsTheApkWithItsNotification() throws Exception {
        firstRun();
        MoreActivity more = openMore();
        more.findViewById(R.id.lyMore_update).performClick();
        waitUntil(() -> "当前已是最新版本".equals(toast()));

        BackendServer.publishVersionForTest(2);
        com.rendator.insurance.DownLoadService service = Robolectric.buildService(com.rendator.insurance.DownLoadService.class).create().get();
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(app, com.rendator.insurance.DownLoadService.class), service.onBind(null));
        more.findViewById(R.id.lyMore_update).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        Intent[] install = new Intent[1];
        waitUntil(() -> (install[0] = nextStarted()) != null);
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        File apk = new File(install[0].getData().getPath());
        assertTrue(apk.length() > 0);
        assertFalse(PreferencesUtil.getBooleanOrFalse(app, "AppDownloading"));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(nm).getNotification(1));
    }

    @Test
    public void webPageLoadsUrlRefusesEmptyAndGoesBackToMainFromPush() {
        WebActivity web = launch(WebActivity.class, new Intent(app, WebActivity.class)
                .putExtra("url", "http://service.example:8082/Clause/1.html").putExtra("title", "条款")
                .putExtra("isJpush", true));
        assertEquals("http://service.example:8082/Clause/1.html",
                shadowOf((WebView) web.findViewById(R.id.wvWeb_Content)).getLastLoadedUrl());
        assertTrue(texts(web.getWindow().getDecorView()).contains("条款"));
        web.findViewById(R.id.btnWeb_Back).performClick();
        assertEquals(InsuranceActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(web.isFinishing());

        WebActivity empty = launch(WebActivity.class, new Intent(app, WebActivity.class));
        assertEquals("还未设置地址", toast());
        assertTrue(empty.isFinishing());
    }
}
