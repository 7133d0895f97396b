package com.rendator.insurance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendator.insurance.activity.InsuranceActivity;
import com.rendator.insurance.activity.InsureActivity;
import com.rendator.insurance.activity.ProductActivity;
import com.rendator.insurance.activity.WebActivity;
import com.rendator.insurance.model.InsuranceOrder;
import com.rendator.insurance.server.BackendServer;
import com.rendator.insurance.util.FileUtil;
import com.rendator.insurance.util.PreferencesUtil;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 4-6: the hot products tab, its banner, and the free product offer. */
public class HotProductJobsTest extends AppTestBase {

    private InsuranceActivity main;

    /** A tab of the main screen, the first-run free offer already seen unless asked. */
    private Activity tab(String tag, boolean freeOfferSeen) {
        PreferencesUtil.putBoolean(app, "GetFreeStateFrist", freeOfferSeen);
        main = launch(InsuranceActivity.class, null);
        return main.getLocalActivityManager().getActivity(tag);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void hotTilesShowProductsAndTileOpensProduct() throws Exception {
        firstRun();
        Activity hot = tab("HotProductActivity", true);
        String screen = texts(hot.getWindow().getDecorView());
        assertTrue(screen, screen.contains("航空意外险") && screen.contains("52份") && screen.contains("元/1天"));
        hot.findViewById(R.id.lyHotProduct_one).performClick();
        Intent product = startedTo(ProductActivity.class);
        assertEquals(301, product.getIntExtra("ProductId", 0));
        assertEquals(3, product.getIntExtra("SortId", 0));
    }

    @Test
    public void hotTilesRefreshFromServerOnlyAfterAnHour() throws Exception {
        firstRun();
        dbExec("UPDATE HotProduct SET MonthSalesVolume=7");
        PreferencesUtil.putLong(app, "UpdateProductSortSaleTime", System.currentTimeMillis() - 600000L);
        Activity hot = tab("HotProductActivity", true);
        Thread.sleep(300);
        waitUntil(() -> true);
        assertEquals("7份", text(hot, R.id.tvHotProduct_one_SaleVolume));

        PreferencesUtil.putLong(app, "UpdateProductSortSaleTime", System.currentTimeMillis() - 3700000L);
        Activity later = launch(InsuranceActivity.class, null).getLocalActivityManager().getActivity("HotProductActivity");
        waitUntil(() -> text(later, R.id.tvHotProduct_one_SaleVolume).equals("52份"));
        assertTrue(PreferencesUtil.getLong(app, "UpdateProductSortSaleTime") > System.currentTimeMillis() - 60000L);
    }

    @Test
    public void bannerTapOpensItsProduct() throws Exception {
        firstRun();
        Activity hot = tab("HotProductActivity", true);
        ViewPager pager = hot.findViewById(R.id.guidePages);
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        bannerImage(pager).performClick();
        assertEquals(301, startedTo(ProductActivity.class).getIntExtra("ProductId", 0));
    }

    @Test
    public void bannerTypesOpenBrowserOrWebPageOrNothing() throws Exception {
        firstRun();
        String adv = "<Advertising>"
                + "<AdvertisingInfo><ImagePath></ImagePath><Url>http://example.com/a</Url><AdvertisingDesc>A</AdvertisingDesc><AdvertisingType>1</AdvertisingType></AdvertisingInfo>"
                + "<AdvertisingInfo><ImagePath></ImagePath><Url>http://example.com/b</Url><AdvertisingDesc>活动</AdvertisingDesc><AdvertisingType>3</AdvertisingType></AdvertisingInfo>"
                + "<AdvertisingInfo><ImagePath></ImagePath><Url>http://example.com/c</Url><AdvertisingDesc>C</AdvertisingDesc><AdvertisingType>5</AdvertisingType></AdvertisingInfo>"
                + "</Advertising>";
        try (FileOutputStream out = new FileOutputStream(FileUtil.getAppDataDir(app) + "adv.xml")) {
            out.write(adv.getBytes(StandardCharsets.UTF_8));
        }
        Activity hot = tab("HotProductActivity", true);
        ViewPager pager = hot.findViewById(R.id.guidePages);
        bannerImage(pager).performClick();
        Intent browser = nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://example.com/a", browser.getDataString());

        pager.setCurrentItem(1);
        bannerImage(pager).performClick();
        Intent web = nextStarted();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://example.com/b", web.getStringExtra("url"));
        assertEquals("活动", web.getStringExtra("title"));

        pager.setCurrentItem(2);
        bannerImage(pager).performClick();
        assertNull(nextStarted());
    }

    private static View bannerImage(ViewPager pager) {
        return ((ViewGroup) pager.getChildAt(0)).getChildAt(0);
    }

    @Test
    public void firstRunFreeOfferClaimsFreeOrder() throws Exception {
        firstRun();
        tab("HotProductActivity", false);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("免费领取航空意外险", ((TextView) offer.findViewById(R.id.tvFree_title)).getText().toString());
        assertFalse(shadowOf(offer).isCancelable());
        offer.findViewById(R.id.btFree_get).performClick();
        InsuranceOrder order = (InsuranceOrder) startedTo(InsureActivity.class).getSerializableExtra("InsureOrder");
        assertEquals(301, order.getPolicyDays());
        assertEquals(0, order.getProductPrice());
        assertEquals(1, order.getPayStatus());
        assertTrue(PreferencesUtil.getBooleanOrFalse(app, "GetFreeStateFrist"));
    }

    @Test
    public void moreRowShowsUnclaimedOfferInDismissableDialog() throws Exception {
        firstRun();
        tab("HotProductActivity", true);
        main.findViewById(R.id.btnTab_more).performClick();
        Activity more = main.getLocalActivityManager().getActivity("MoreActivity");
        waitUntil(() -> "(未领取)".equals(text(more, R.id.tvMore_freeState)));
        more.findViewById(R.id.lyMore_Free).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btFree_cancle) != null);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(offer).isCancelable());
        offer.findViewById(R.id.btFree_cancle).performClick();
        assertFalse(offer.isShowing());
        assertNull(nextStarted());
    }

    @Test
    public void freeOfferRefusedWhenClaimedOfflineOrWithoutProduct() throws Exception {
        firstRun();
        tab("HotProductActivity", true);
        main.findViewById(R.id.btnTab_more).performClick();
        Activity more = main.getLocalActivityManager().getActivity("MoreActivity");
        View row = more.findViewById(R.id.lyMore_Free);
        waitUntil(() -> "(未领取)".equals(text(more, R.id.tvMore_freeState)));

        BackendServer.stop();
        row.performClick();
        waitUntil(() -> "当前没有活动！".equals(toast()));

        setOnline(false);
        row.performClick();
        assertEquals(app.getString(R.string.tip_network_error), toast());

        setOnline(true);
        PreferencesUtil.putBoolean(app, "GetFreeState", true);
        Activity claimed = launch(InsuranceActivity.class, null).getLocalActivityManager().getActivity("HotProductActivity");
        InsuranceActivity again = (InsuranceActivity) claimed.getParent();
        again.findViewById(R.id.btnTab_more).performClick();
        Activity moreAgain = again.getLocalActivityManager().getActivity("MoreActivity");
        assertEquals("(已领取)", text(moreAgain, R.id.tvMore_freeState));
        moreAgain.findViewById(R.id.lyMore_Free).performClick();
        assertEquals("您已经成功领取该活动，不能重复领取！", toast());
    }
}
