package com.rendator.insurance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.ListView;
import android.widget.TextView;

import com.rendator.insurance.activity.ContactActivity;
import com.rendator.insurance.activity.InsureResultActivity;
import com.rendator.insurance.activity.PayActivity;
import com.rendator.insurance.activity.PayBankCardActivity;
import com.rendator.insurance.activity.PayCostCardActivity;
import com.rendator.insurance.model.InsuranceOrder;
import com.rendator.insurance.model.PayType;
import com.rendator.insurance.server.BackendServer;
import com.rendator.insurance.util.FileUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

import mm.purchasesdk.b_2;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 15-19: choosing a pay method and paying by phone bill, Alipay, bank card, prepaid card. */
public class PayJobsTest extends PurchaseTestBase {

    /** Job 15: rows from the order's platforms with their notes; 22 opens the bank dialog. */
    @Test
    public void payScreenListsPlatformsAndBanks() throws Exception {
        PayActivity pay = payScreen("13800138000");
        String rows = texts(pay.findViewById(R.id.lvPay_PayType));
        assertTrue(rows, rows.contains("移动话费支付\n直接扣取本机话费\n支付宝支付"));
        assertTrue(rows, rows.contains("充值卡支付\n支持移动、联通、电信充值卡\n信用卡支付"));
        assertEquals(5, ((ListView) pay.findViewById(R.id.lvPay_PayType)).getAdapter().getCount());
        assertEquals("3元", ((TextView) pay.findViewById(R.id.tvPay_Sum)).getText().toString());

        ListView list = channelList(pay, "借记卡支付");
        String names = texts(list);
        assertTrue(names, names.startsWith("工商银行\n需开卡时预留的手机号\n邮政储蓄银行\n需开通无卡支付"));
        assertEquals("其它商业银行", ((PayType) list.getAdapter().getItem(4)).getPayName());
        shadowOf(list).performItemClick(1);
        Intent bank = started(PayBankCardActivity.class);
        assertEquals("邮政储蓄银行", ((PayType) bank.getSerializableExtra("PayBank")).getPayName());

        // A channel name whose bytes cross the file's 1024-byte read blocks is read whole.
        File cache = new File(FileUtil.getAppDataDir(app) + "PayType.xml");
        String xml = new String(Files.readAllBytes(cache.toPath()), "UTF-8");
        int pad = 1023 - xml.substring(0, xml.indexOf("工商银行")).getBytes("UTF-8").length;
        FileUtil.writeBytes(xml.replaceFirst("<Policy>", "<Policy>" + " ".repeat(pad)).getBytes("UTF-8"), cache.getPath());
        assertEquals("工商银行", InsuranceManager.getInstance(app).loadPayTypes().stream()
                .filter(t -> t.getId() == 101).findFirst().get().getPayName());
    }

    /** Job 16: a China Mobile number, the pay code from ProductMap, the billing stand-in's unpaid answer. */
    @Test
    public void phoneBillShowsUnpaidAnswer() throws Exception {
        PayActivity pay = payScreen("13800138000");
        tapPayRow(pay, "移动话费支付");
        waitUntil(() -> "订购失败：话费支付服务不可用".equals(toast()));
        assertEquals("3000101", b_2.lastPayCode);
        assertNull(started(ContactActivity.class));
        assertEquals(Integer.valueOf(-100), localState(orderOf(pay)));
    }


    /** Phone bill: another carrier's number is refused; a paid answer goes to the server, which does not confirm it. */
    @Test
    public void phoneBillRules() throws Exception {
        tapPayRow(payScreen("13000130000"), "移动话费支付");
        assertEquals("很抱歉！您填写的号码不是移动号码，无法使用中国移动话费支付", toast());

        PayActivity pay = payScreen("13900139000");
        HashMap<String, String> paid = new HashMap<>();
        paid.put("OrderId", "MM1");
        b_2.setResultForTest(b_2.ORDER_OK, paid);
        try {
            tapPayRow(pay, "移动话费支付");
            startedTo(ContactActivity.class);
        } finally {
            b_2.setResultForTest(null, null);
        }
        assertEquals("很抱歉！支付成功，支付未确认,请联系我们的客服人员", toast());
    }

    /** Job 17: without the Alipay plug-in the payment stops and the app says it must be installed. */
    @Test
    public void alipayNeedsPlugin() throws Exception {
        PayActivity pay = payScreen("13800138000");
        tapPayRow(pay, "支付宝支付");
        assertEquals("您取消了安装支付宝服务", toast());
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView())
                        .contains("使用支付宝支付需要先安装支付宝安全支付服务(com.alipay.android.app)。"));
        assertNull(started(ContactActivity.class));
    }

    /** Alipay with the plug-in: the order can't be signed with the placeholder key, so nothing is paid. */
    @Test
    public void alipayWithPluginFailsToSign() throws Exception {
        PackageInfo plugin = new PackageInfo();
        plugin.packageName = "com.alipay.android.app";
        shadowOf(app.getPackageManager()).installPackage(plugin);
        PayActivity pay = payScreen("13800138000");
        tapPayRow(pay, "支付宝支付");
        assertEquals("支付服务调用失败，请稍后重试", toast());
        assertEquals(Integer.valueOf(-100), localState(orderOf(pay)));
    }

    /** Job 18: bank card fields prefilled from the order, the request sent, the result screen. */
    @Test
    public void bankCardPayOpensResult() throws Exception {
        PayActivity pay = payScreen("13800138000");
        shadowOf(channelList(pay, "信用卡支付")).performItemClick(0);
        PayBankCardActivity card = launch(PayBankCardActivity.class, started(PayBankCardActivity.class));
        assertEquals("工商银行信用卡", text(card, R.id.tvPayBankCard_Title));
        assertEquals("110105 19900307 1239", text(card, R.id.etPayBankCard_Id));
        assertEquals("138 0013 8000", text(card, R.id.etPayBankCard_Phone));
        ((TextView) card.findViewById(R.id.etPayBankCard_number)).setText("6222020200112233445");
        card.findViewById(R.id.btnPayBankCard_Submit).performClick();
        InsureResultActivity result = launch(InsureResultActivity.class, started(InsureResultActivity.class));
        assertTrue(text(result, R.id.tvInsureResult_Result).contains("请等待接听银行电话"));
        String orderId = orderOf(pay);
        waitUntil(() -> Integer.valueOf(-10).equals(localState(orderId)));
    }

    /** Bank card checks: card number, ID card, mobile, network. */
    @Test
    public void bankCardChecks() throws Exception {
        PayActivity pay = payScreen("13800138000");
        shadowOf(channelList(pay, "借记卡支付")).performItemClick(0);
        PayBankCardActivity card = launch(PayBankCardActivity.class, started(PayBankCardActivity.class));
        // A digit typed inside the grouped number regroups it and keeps the cursor after it.
        EditText number = card.findViewById(R.id.etPayBankCard_number);
        for (char digit : "62220202".toCharArray()) {
            number.getText().append(digit);
        }
        number.getText().insert(2, "9");
        assertEquals("6292 2020 2", number.getText().toString());
        assertEquals(3, number.getSelectionStart());
        String[][] cases = {{"", ID, "13800138000", "请输入卡号"}, {"6222", "110105199003071238", "13800138000",
                "请输入正确的身份证号码"}, {"6222", ID, "2380013800", "请输入正确的手机号码"}};
        for (String[] c : cases) {
            ((TextView) card.findViewById(R.id.etPayBankCard_number)).setText(c[0]);
            ((TextView) card.findViewById(R.id.etPayBankCard_Id)).setText(c[1]);
            ((TextView) card.findViewById(R.id.etPayBankCard_Phone)).setText(c[2]);
            card.findViewById(R.id.btnPayBankCard_Submit).performClick();
            assertEquals(c[3], toast());
        }
        setOnline(false);
        ((TextView) card.findViewById(R.id.etPayBankCard_Phone)).setText("13800138000");
        card.findViewById(R.id.btnPayBankCard_Submit).performClick();
        assertEquals("网络不可用，请检查网络连接", toast());
        assertNull(started(InsureResultActivity.class));
    }

    /** Job 19: China Mobile card, its face values, the request, and the server's unpaid answer shown. */
    @Test
    public void prepaidCardShowsUnpaidAnswer() throws Exception {
        PayCostCardActivity card = costCardScreen(0);
        assertEquals("移动充值卡支付", text(card, R.id.tvPayCostCard_Title));
        assertEquals(6, ((Spinner) card.findViewById(R.id.spinnerPayCostCard_Amount)).getAdapter().getCount());
        typeCard(card, "12345678901234567", "123456789012345678");
        waitUntil(() -> "很抱歉！充值卡支付失败,暂不支持充值卡支付请联系我们的客服人员".equals(toast()));
        assertNull(started(InsureResultActivity.class));
    }

    /** Prepaid card checks: empty number and password, lengths per carrier (China Telecom here). */
    @Test
    public void prepaidCardChecks() throws Exception {
        PayCostCardActivity card = costCardScreen(2);
        assertEquals(2, ((Spinner) card.findViewById(R.id.spinnerPayCostCard_Amount)).getAdapter().getCount());
        String[][] cases = {{"", "1", "请输入卡号"}, {"1", "", "请输入密码"},
                {"12345678901234567", "123456789012345678", "卡号长度错误"},
                {"1234567890123456789", "1234567890123456789", "密码长度错误"}};
        for (String[] c : cases) {
            typeCard(card, c[0], c[1]);
            assertEquals(c[2], toast());
        }
        BackendServer.stop();
        typeCard(card, "1234567890123456789", "123456789012345678");
        waitUntil(() -> "很抱歉！充值卡支付失败,请联系我们的客服人员".equals(toast()));
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        setOnline(false);
        typeCard(card, "1234567890123456789", "123456789012345678");
        assertEquals("网络不可用，请检查网络连接", toast());
    }

    private PayCostCardActivity costCardScreen(int row) throws Exception {
        ListView cards = channelList(payScreen("13800138000"), "充值卡支付");
        assertEquals("请选择充值卡类型···", shadowOf(ShadowDialog.getLatestDialog()).getTitle());
        shadowOf(cards).performItemClick(row);
        return launch(PayCostCardActivity.class, started(PayCostCardActivity.class));
    }

    private static void typeCard(Activity card, String number, String password) {
        ((TextView) card.findViewById(R.id.etPayCostCard_number)).setText(number);
        ((TextView) card.findViewById(R.id.etPayCostCard_password)).setText(password);
        card.findViewById(R.id.btnPayCostCard_Submit).performClick();
    }

    private static String orderOf(Activity pay) {
        return ((InsuranceOrder) pay.getIntent().getSerializableExtra("InsureOrder")).getOrderId();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
