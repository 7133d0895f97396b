package com.rendator.insurance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.rendator.insurance.activity.InsuranceActivity;
import com.rendator.insurance.activity.SplashActivity;
import com.rendator.insurance.activity.StartUpActivity;
import com.rendator.insurance.server.BackendServer;
import com.rendator.insurance.util.FileUtil;
import com.rendator.insurance.util.PreferencesUtil;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 1-3: start (splash, update check, sync), the first-run guide, the main tab screen. */
public class StartJobsTest extends AppTestBase {

    @Test
    public void splashCopiesDataOnFirstRunAndGoesToGuide() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        startedTo(StartUpActivity.class);
        assertEquals(6, InsuranceManager.getInstance(app).queryHotProductList().size());
        assertTrue(new File(FileUtil.getAppDataDir(app) + "adv.xml").exists());
        assertTrue(new File(FileUtil.getAppDataDir(app) + "Claim/process.html").exists());
        // The first run only copies; the item versions stay those of the seed database.
        assertEquals("0001", dbValue("SELECT VersionCode FROM UpdateVersion WHERE Type=4 AND ExtraId=1"));
    }

    @Test
    public void backOnSplashBeforeLoadingEndsOpensNothing() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(started(StartUpActivity.class));
    }

    @Test
    public void laterRunSyncsItemsWhoseVersionChanged() throws Exception {
        firstRun();
        dbExec("UPDATE HotProduct SET MonthSalesVolume=0");
        Robolectric.buildActivity(SplashActivity.class).setup();
        startedTo(StartUpActivity.class);
        assertEquals("0002", dbValue("SELECT VersionCode FROM UpdateVersion WHERE Type=4 AND ExtraId=1"));
        assertEquals("0002", dbValue("SELECT VersionCode FROM UpdateVersion WHERE Type=6"));
        assertEquals("52", dbValue("SELECT MonthSalesVolume FROM HotProduct WHERE ProductId=301"));
    }

    @Test
    public void newerVersionIsOfferedAndLaterGoesOn() throws Exception {
        BackendServer.publishVersionForTest(2);
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        startedTo(StartUpActivity.class);
    }

    @Test
    public void guideStartButtonOnLastPageOpensMain() throws Exception {
        StartUpActivity guide = launch(StartUpActivity.class, null);
        View start = guide.findViewById(R.id.btnStartUp_start);
        assertTrue(start.getVisibility() != View.VISIBLE);
        ((ViewPager) guide.findViewById(R.id.vpStartUp)).setCurrentItem(3);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        startedTo(InsuranceActivity.class);
        assertTrue(guide.isFinishing());
        assertTrue(PreferencesUtil.getBooleanOrFalse(app, "IsFirstStart"));
    }

    @Test
    public void returningUserOnSameVersionSkipsGuide() throws Exception {
        StartUpActivity first = launch(StartUpActivity.class, null);
        first.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        startedTo(InsuranceActivity.class);
        StartUpActivity again = launch(StartUpActivity.class, null);
        assertTrue(again.isFinishing());
        startedTo(InsuranceActivity.class);
    }

    @Test
    public void mainTabsSwitchAndBackAsksToExit() throws Exception {
        firstRun();
        PreferencesUtil.putBoolean(app, "GetFreeStateFrist", true);
        InsuranceActivity main = launch(InsuranceActivity.class, null);
        TextView title = main.findViewById(R.id.tvInsurance_Title);
        assertEquals("热销保险", title.getText().toString());
        int[] tabs = {R.id.btnTab_SortProduct, R.id.btnTab_Order, R.id.btnTab_more, R.id.btnTab_hotProduct};
        String[] titles = {"保险分类", "购买记录", "更多", "热销保险"};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            assertEquals(titles[i], title.getText().toString());
            assertNotNull(main.getLocalActivityManager().getCurrentActivity());
        }
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定是否退出？", shadowOf(exit).getTitle().toString());
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(main.isFinishing());
    }

    @Test
    public void backOnMoreSubpageReturnsToMoreTab() throws Exception {
        firstRun();
        PreferencesUtil.putBoolean(app, "GetFreeStateFrist", true);
        InsuranceActivity main = launch(InsuranceActivity.class, null);
        main.findViewById(R.id.btnTab_more).performClick();
        main.getLocalActivityManager().getActivity("MoreActivity").findViewById(R.id.lyMore_about).performClick();
        TextView title = main.findViewById(R.id.tvInsurance_Title);
        assertEquals("关于我们", title.getText().toString());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("更多", title.getText().toString());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void orderBadgeShowsNewExpiredOrdersUntilOrderTabOpens() throws Exception {
        firstRun();
        PreferencesUtil.putBoolean(app, "GetFreeStateFrist", true);
        for (int state : new int[] {0, 0, 1}) {
            dbExec("INSERT INTO InsuranceOrder (ProductId, State, OrderType) VALUES (101, ?, 0)", state);
        }
        InsuranceActivity main = launch(InsuranceActivity.class, null);
        TextView badge = main.findViewById(R.id.tvMain_order_number);
        waitUntil(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("2", badge.getText().toString());
        main.findViewById(R.id.btnTab_Order).performClick();
        assertEquals(View.GONE, badge.getVisibility());
        InsuranceActivity later = launch(InsuranceActivity.class, null);
        Thread.sleep(500);
        waitUntil(() -> true);
        assertEquals(View.GONE, later.findViewById(R.id.tvMain_order_number).getVisibility());
    }
}
