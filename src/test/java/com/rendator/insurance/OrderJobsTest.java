package com.rendator.insurance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.rendator.insurance.activity.InsuranceActivity;
import com.rendator.insurance.activity.OrderActivity;
import com.rendator.insurance.activity.OrderInfoActivity;
import com.rendator.insurance.activity.OrderInsureActivity;
import com.rendator.insurance.activity.PayActivity;
import com.rendator.insurance.activity.SplashActivity;
import com.rendator.insurance.model.InsuranceOrder;
import com.rendator.insurance.model.InsuranceProduct;
import com.rendator.insurance.model.OrderListAdapter;
import com.rendator.insurance.server.BackendServer;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 25-27 and 35: the order list, order detail, continue or buy again, the unpaid reminder. */
public class OrderJobsTest extends AppTestBase {

    static final String ID_CARD = "11010519491231002X";

    /** An order of product 101 made by the app's Insure request and saved as InsureHandler saves it. */
    static InsuranceOrder insure(Context c, int num) {
        return insure(c, num, ID_CARD);
    }

    static InsuranceOrder insure(Context c, int num, String idCard) {
        InsuranceProduct p = InsuranceManager.getInstance(c).queryProductList(1, 0, null).stream()
                .filter(x -> x.getProductExtId() == 101).findFirst().get();
        InsuranceOrder o = new InsuranceOrder();
        o.setPolicyDays(101);
        o.setSortId(1);
        o.setProductNum(num);
        o.setProductPrice(p.getSellPrice() * num);
        o.setProductExtName(p.getProductExtName());
        o.setStartDate(new Date(System.currentTimeMillis() + 86400000L));
        o.setEndDate(new Date(System.currentTimeMillis() + 7 * 86400000L));
        o.setSafeDate(p.getSafeDay());
        o.setInsurer(p.getInsurer());
        o.setInsuRange(p.getInsuRange());
        o.setPolicyCount(9);
        o.setRecName("张三");
        o.setIdCard(idCard);
        o.setMobile("13800138000");
        o.setEmail("");
        o.setOrderTime(new Date());
        InsuranceDataManager dm = InsuranceDataManager.getInstance(c);
        dm.submitInsure(o);
        o.setState(-100);
        o.setPolicyNo("");
        o.setInsureId(dm.insertOrder(o));
        return o;
    }

    static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    @Test
    public void orderTabRefreshesStatesAndOpensDetailOrContinue() throws Exception {
        firstRun();
        InsuranceOrder paid = insure(app, 1);
        insure(app, 2);
        assertTrue(BackendServer.markPaidForTest(paid.getOrderId()));

        InsuranceActivity main = launch(InsuranceActivity.class, null);
        main.findViewById(R.id.btnTab_Order).performClick();
        OrderActivity orders = (OrderActivity) main.getLocalActivityManager().getActivity("OrderActivity");
        View root = orders.getWindow().getDecorView();
        assertTrue(texts(root).contains("您暂时没有过期的保险记录"));

        orders.findViewById(R.id.btnOrderList_Valid).performClick();
        waitUntil(() -> texts(root).contains("共1条记录"));
        ListView list = orders.findViewById(R.id.lvInsureOrder_List);
        View valid = row(list, 0);
        assertTrue(texts(valid), texts(valid).contains("有效"));
        valid.findViewById(R.id.llOrderItem_Item).performClick();
        Intent detail = nextStarted();
        assertEquals(OrderInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("8" + paid.getOrderId(),
                ((InsuranceOrder) detail.getSerializableExtra("InsureOrder")).getPolicyNo());

        orders.findViewById(R.id.btnOrderList_NoComplete).performClick();
        waitUntil(() -> texts(root).contains("共1条记录"));
        View open = row(list, 0);
        assertTrue(texts(open), texts(open).contains("未完成") && texts(open).contains("继续购买"));
        open.findViewById(R.id.btnOrderItem_Buy).performClick();
        assertEquals(OrderInsureActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    static Intent with(Class<?> type, InsuranceOrder o) {
        return new Intent().setClassName("com.rendator.insurance", type.getName()).putExtra("InsureOrder", o);
    }

    @Test
    public void orderDetailShowsFieldsAndBuysAgainWhenExpired() {
        firstRun();
        InsuranceOrder o = insure(app, 2);
        o.setState(0);
        OrderInfoActivity info = launch(OrderInfoActivity.class, with(OrderInfoActivity.class, o));
        String shown = texts(info.getWindow().getDecorView());
        assertTrue(shown, shown.contains("6元") && shown.contains("3元") && shown.contains("张三")
                && shown.contains(ID_CARD) && shown.contains("已过期") && shown.contains("20万"));
        info.findViewById(R.id.btnOrderInfo_Confirm).performClick();
        assertEquals(OrderInsureActivity.class.getName(), nextStarted().getComponent().getClassName());

        // An amount in words is shown as it is, whatever the share count.
        o.setInsuRange("<InsuRange><Range><RangeItem>住院津贴</RangeItem><Amount>按实际住院天数</Amount></Range></InsuRange>");
        info = launch(OrderInfoActivity.class, with(OrderInfoActivity.class, o));
        assertTrue(texts(info.getWindow().getDecorView()).contains("按实际住院天数"));

        // A stored noon order time reads back as noon.
        dbExec("UPDATE InsuranceOrder SET CreateTime='2026-12-16 12:30:00' WHERE OrderId=?", o.getOrderId());
        InsuranceOrder stored = InsuranceDataManager.getInstance(app).queryInsureList("", 0).stream()
                .filter(x -> x.getOrderId().equals(o.getOrderId())).findFirst().get();
        assertEquals("12:30", new java.text.SimpleDateFormat("HH:mm").format(stored.getOrderTime()));
    }

    @Test
    public void recycledRowDropsTheBuyActionOfThePreviousOrder() {
        firstRun();
        InsuranceOrder open = insure(app, 1);
        InsuranceOrder valid = insure(app, 2);
        valid.setState(1);
        InsuranceOrder unknown = insure(app, 1);
        unknown.setState(5);
        OrderListAdapter adapter = new OrderListAdapter(app, java.util.Arrays.asList(open, valid, unknown));
        for (int i = 1; i <= 2; i++) {
            View row = adapter.getView(0, null, null);
            assertTrue(row.findViewById(R.id.btnOrderItem_Buy).hasOnClickListeners());
            assertFalse("row " + i, adapter.getView(i, row, null).findViewById(R.id.btnOrderItem_Buy).hasOnClickListeners());
        }
    }

    @Test
    public void paidOrdersOldRowIsDeletedAlone() {
        firstRun();
        InsuranceOrder expired = insure(app, 1);
        dbExec("UPDATE InsuranceOrder SET State=0, PolicyOrderId='P1' WHERE OrderId=?", expired.getOrderId());
        InsuranceOrder open = insure(app, 2);
        InsuranceDataManager.getInstance(app).deleteOrder(open.getInsureId(), "P2");
        assertNull(dbValue("SELECT OrderId FROM InsuranceOrder WHERE OrderId=?", open.getOrderId()));
        assertEquals(expired.getOrderId(), dbValue("SELECT OrderId FROM InsuranceOrder WHERE OrderId=?", expired.getOrderId()));
    }

    @Test
    public void periodWithSingleDigitMonthAndDayGivesBothDates() {
        java.util.List<?> parsed = InsuranceOrder.parseOrders("<Policy><InsuPolicyInfo><OrderId>1</OrderId>"
                + "<InsuPeriod>2012年12月28日-2013年1月11日</InsuPeriod></InsuPolicyInfo></Policy>", null, 1);
        InsuranceOrder period = (InsuranceOrder) parsed.get(0);
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd");
        assertEquals("2012-12-28", day.format(period.getStartDate()));
        assertEquals("2013-01-11", day.format(period.getEndDate()));
    }

    @Test
    public void buyAgainButtonOnlyForExpiredOwnChannelOrders() {
        InsuranceOrder o = new InsuranceOrder();
        o.setProductNum(1);
        o.setStartDate(new Date());
        o.setEndDate(new Date());
        o.setOrderTime(new Date());
        int[] states = {1, 0, 0, 0};
        String[] channels = {"", "", "0005", "0006"};
        boolean[] active = {false, true, true, false};
        for (int i = 0; i < states.length; i++) {
            o.setState(states[i]);
            o.setExtraInfo(channels[i]);
            OrderInfoActivity info = launch(OrderInfoActivity.class, with(OrderInfoActivity.class, o));
            assertEquals("case " + i, active[i], info.findViewById(R.id.btnOrderInfo_Confirm).hasOnClickListeners());
        }
        OrderInfoActivity none = launch(OrderInfoActivity.class, null);
        assertTrue(none.isFinishing());
        assertEquals("请选择投保订单 ", toast());
    }

    /** Picks a date in the open date dialog, days from today. */
    static void pickDate(OrderInsureActivity screen, int days) {
        screen.findViewById(R.id.btnOrderInsure_Date).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, days);
        dialog.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void continueUnfinishedOrderGoesOnToPay() throws Exception {
        firstRun();
        InsuranceOrder o = insure(app, 2);
        String firstId = o.getOrderId();
        com.baidu.mobstat.StatService.events.clear();
        OrderInsureActivity screen = launch(OrderInsureActivity.class, with(OrderInsureActivity.class, o));
        assertEquals(2, ((android.widget.AdapterView<?>) screen.findViewById(R.id.gvOrderInsure_SafeDay)).getAdapter().getCount());
        assertEquals(2, ((android.widget.AdapterView<?>) screen.findViewById(R.id.gvOrderInsure_Price)).getAdapter().getCount());
        pickDate(screen, 3);
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, 3);
        String day = new java.text.SimpleDateFormat("yyyy年MM月dd日0时").format(c.getTime());
        assertEquals(day, ((TextView) screen.findViewById(R.id.btnOrderInsure_Date)).getText().toString());
        ((CheckBox) screen.findViewById(R.id.cbOrderInsure_Read)).setChecked(true);
        screen.findViewById(R.id.btnOrderInsure_Submit).performClick();
        Intent[] pay = new Intent[1];
        waitUntil(() -> (pay[0] = nextStarted()) != null);
        assertEquals(PayActivity.class.getName(), pay[0].getComponent().getClassName());
        InsuranceOrder sent = (InsuranceOrder) pay[0].getSerializableExtra("InsureOrder");
        assertEquals(600, sent.getProductPrice());
        assertFalse(sent.getOrderId().equals(firstId));
        assertEquals(java.util.Arrays.asList("OrderInsureBuy", "OrderSuccess"), com.baidu.mobstat.StatService.events);
        com.baidu.mobstat.StatService.events.clear();
        assertEquals(5, ((ListView) launch(PayActivity.class, pay[0]).findViewById(R.id.lvPay_PayType)).getAdapter().getCount());
    }

    @Test
    public void continuedOrderInAnotherPeriodCoversThatPeriod() throws Exception {
        firstRun();
        InsuranceOrder o = insure(app, 1);
        o.setSortId(4);
        o.setPolicyDays(401);
        o.setSafeDate("3天");
        OrderInsureActivity screen = launch(OrderInsureActivity.class, with(OrderInsureActivity.class, o));
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        android.widget.AdapterView<?> periods = screen.findViewById(R.id.gvOrderInsure_SafeDay);
        int at = String.valueOf(periods.getAdapter().getItem(0)).startsWith("30天") ? 0 : 1;
        periods.performItemClick(periods.getChildAt(at), at, at);
        pickDate(screen, 3);
        ((CheckBox) screen.findViewById(R.id.cbOrderInsure_Read)).setChecked(true);
        screen.findViewById(R.id.btnOrderInsure_Submit).performClick();
        InsuranceOrder sent = (InsuranceOrder) startedTo(PayActivity.class).getSerializableExtra("InsureOrder");
        assertEquals(402, sent.getPolicyDays());
        assertEquals(29, com.rendator.insurance.util.AppUtil.daysBetween(sent.getStartDate(), sent.getEndDate()));
    }

    @Test
    public void continueOrderDateAndSubmitChecks() {
        firstRun();
        InsuranceOrder o = insure(app, 1);
        OrderInsureActivity screen = launch(OrderInsureActivity.class, with(OrderInsureActivity.class, o));
        pickDate(screen, 0);
        assertEquals("您选择的时间必须大于今日", toast());
        pickDate(screen, 40);
        assertEquals("您选择的时间必须在30天之内", toast());
        screen.findViewById(R.id.btnOrderInsure_Submit).performClick();
        assertEquals("请选择我已阅读并同意，投保声明，投保条款", toast());
        o.setIdCard(null);
        launch(OrderInsureActivity.class, with(OrderInsureActivity.class, o)).findViewById(R.id.btnOrderInsure_Submit).performClick();
        assertEquals(app.getString(R.string.err_idcard), toast());
        setOnline(false);
        screen.findViewById(R.id.btnOrderInsure_Submit).performClick();
        assertEquals(app.getString(R.string.tip_network_error), toast());
        o.setPolicyDays(999);
        OrderInsureActivity gone = launch(OrderInsureActivity.class, with(OrderInsureActivity.class, o));
        assertTrue(gone.isFinishing());
        assertEquals("很抱歉!该产品已下架", toast());
    }

    @Test
    public void dailyAlarmRemindsOnceOfUnpaidOrdersAndOpensUnfinishedList() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        android.app.PendingIntent alarm = shadowOf(alarms).getNextScheduledAlarm().operation;
        waitUntil(() -> nextStarted() != null);
        insure(app, 1);
        insure(app, 2);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        alarm.send();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Notification n = shadowOf(nm).getNotification(1000);
        assertEquals("您有2份未完成的保险购买记录", n.tickerText.toString());
        nm.cancelAll();
        alarm.send();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(nm).getNotification(1000));

        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        InsuranceActivity main = Robolectric.buildActivity(InsuranceActivity.class, open).setup().get();
        OrderActivity orders = (OrderActivity) main.getLocalActivityManager().getActivity("OrderActivity");
        assertTrue(texts(orders.getWindow().getDecorView()).contains("共2条记录"));
    }

    @Test
    public void unfinishedTabSettlesCardPaymentsAndOfflineValidListNeedsPolicy() throws Exception {
        firstRun();
        InsuranceDataManager dm = InsuranceDataManager.getInstance(app);
        InsuranceOrder paid = insure(app, 1);
        InsuranceOrder unpaid = insure(app, 3);
        dm.updateOrderStatus(paid, -10);
        dm.updateOrderStatus(unpaid, -10);
        assertTrue(BackendServer.markPaidForTest(paid.getOrderId()));
        OrderActivity orders = launch(OrderActivity.class,
                new Intent(app, OrderActivity.class).putExtra("OrderState", -100));
        View root = orders.getWindow().getDecorView();
        waitUntil(() -> texts(root).contains("共1条记录"));
        ListView list = orders.findViewById(R.id.lvInsureOrder_List);
        assertEquals(unpaid.getOrderId(), ((InsuranceOrder) list.getAdapter().getItem(0)).getOrderId());

        setOnline(false);
        orders = launch(OrderActivity.class, new Intent(app, OrderActivity.class).putExtra("OrderState", 1));
        assertTrue(texts(orders.getWindow().getDecorView()).contains("共1条记录"));
        ListView offline = orders.findViewById(R.id.lvInsureOrder_List);
        InsuranceOrder valid = (InsuranceOrder) offline.getAdapter().getItem(0);
        assertEquals("8" + paid.getOrderId(), valid.getPolicyNo());
        assertEquals(1, valid.getState());
    }
}
