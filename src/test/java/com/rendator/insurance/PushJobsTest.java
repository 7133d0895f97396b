package com.rendator.insurance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.android.ebaoxian.insurance.api.JPushInterface;
import com.baidu.mobstat.StatService;
import com.rendator.insurance.activity.InsuranceActivity;
import com.rendator.insurance.activity.ProductActivity;
import com.rendator.insurance.activity.WebActivity;
import com.rendator.insurance.server.BackendServer;
import com.rendator.insurance.util.AppUtil;
import com.rendator.insurance.util.PreferencesUtil;

import java.util.Collections;

import org.junit.Test;

/** Jobs 36 and 38: push registration and opened notifications, channel and statistics. */
public class PushJobsTest extends AppTestBase {

    private Intent opened(String extra) throws Exception {
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, extra).putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "新活动"));
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = nextStarted()) != null);
        return next[0];
    }

    private long reports(String key, String value) {
        return BackendServer.reportsForTest().stream().filter(r -> value.equals(r.get(key))).count();
    }

    @Test
    public void registrationIsReportedAndOpenedNotificationsRouteByShowType() throws Exception {
        org.robolectric.Shadows.shadowOf((android.telephony.TelephonyManager) app.getSystemService("phone"))
                .setDeviceId("860000000000001");
        launch(InsuranceActivity.class, null);
        String device = AppUtil.getDeviceId(app);
        app.sendBroadcast(new Intent(JPushInterface.ACTION_REGISTRATION_ID).setPackage(app.getPackageName())
                .putExtra("com.android.ebaoxian.insurance.api.REGISTRATION_ID", "rid-1"));
        waitUntil(() -> PreferencesUtil.getString(app, "device_id").contains(device));
        String channel = PreferencesUtil.getString(app, "MMChannelId");
        assertEquals(device + "_" + channel, JPushInterface.alias);
        assertEquals(Collections.singleton(channel), JPushInterface.tags);
        waitUntil(() -> reports("flage", "3") == 1);
        JPushInterface.alias = null;
        JPushInterface.tags = null;

        Intent order = opened("{\"ShowType\":\"0\",\"MsgId\":\"77\",\"OrderId\":\"1\"}");
        assertEquals(InsuranceActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(R.id.btnTab_Order, order.getIntExtra("OpenId", 0));
        assertTrue(reports("msgid", "77") == 1);
        Intent product = opened("{\"ShowType\":\"2\",\"MsgId\":\"78\",\"UrlValue\":\"101\"}");
        assertEquals(ProductActivity.class.getName(), product.getComponent().getClassName());
        assertEquals(101, product.getIntExtra("ProductId", 0));
        Intent page = opened("{\"ShowType\":\"2\",\"MsgId\":\"79\",\"UrlValue\":\"wap.insurer.example/a\"}");
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://wap.insurer.example/a", page.getStringExtra("url"));
        assertEquals("新活动", page.getStringExtra("title"));
        Intent browser = opened("{\"ShowType\":\"1\",\"MsgId\":\"80\",\"UrlValue\":\"wap.insurer.example/b\"}");
        assertEquals("http://wap.insurer.example/b", browser.getDataString());
        String secure = "https://wap.insurer.example/c";
        assertEquals(secure, opened("{\"ShowType\":\"2\",\"MsgId\":\"81\",\"UrlValue\":\"" + secure + "\"}").getStringExtra("url"));
        assertEquals(secure, opened("{\"ShowType\":\"1\",\"MsgId\":\"82\",\"UrlValue\":\"" + secure + "\"}").getDataString());
    }

    @Test
    public void channelIsReadStoredAndPagesReachStatistics() throws Exception {
        StatService.events.clear();
        StatService.channel = null;
        launch(InsuranceActivity.class, null);
        waitUntil(() -> StatService.channel != null);
        String channel = PreferencesUtil.getString(app, "MMChannelId");
        assertTrue(channel.length() > 0);
        assertEquals("DingYi-" + channel, StatService.channel);
        assertEquals(com.rendator.insurance.activity.HotProductActivity.class.getName(), StatService.currentPage);
        StatService.channel = null;
        StatService.currentPage = null;
    }
}
