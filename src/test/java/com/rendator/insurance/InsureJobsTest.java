package com.rendator.insurance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.rendator.insurance.activity.ContactActivity;
import com.rendator.insurance.activity.InsureActivity;
import com.rendator.insurance.activity.InsureInfoActivity;
import com.rendator.insurance.activity.PayActivity;
import com.rendator.insurance.model.InsuranceOrder;
import com.rendator.insurance.server.BackendServer;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 12-14: the insure form, frequent insured persons, confirming the order. */
public class InsureJobsTest extends PurchaseTestBase {

    /** Job 12: product 101's Insure button, a filled form, on to the confirm screen. */
    @Test
    public void insureFormGoesToConfirm() throws Exception {
        firstRun();
        submitForm(openInsureForm(1, 101), "张三", ID, "138 0013 8000", "a@b.cn", true);
        String shown = texts(launch(InsureInfoActivity.class, started(InsureInfoActivity.class))
                .getWindow().getDecorView());
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 1);
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        String begin = format.format(day.getTime());
        day.add(Calendar.DAY_OF_MONTH, 6);
        assertTrue(shown, shown.contains("张三\n身份证号\n" + ID + "\n手机号码\n13800138000\n电子邮箱\na@b.cn\n"
                + "产品名称\n综合意外险(7天)\n"));
        assertTrue(shown, shown.contains(begin + "0时至" + format.format(day.getTime()) + "24时"));
        assertTrue(shown, shown.contains("应付金额\n3元\n保存为常用被保险人"));
    }

    /** Each form check in order, with its message; nothing goes on. */
    @Test
    public void formChecksShowTheirMessages() throws Exception {
        firstRun();
        InsureActivity form = openInsureForm(1, 101);
        String[][] cases = {{"Tom", ID, "13800138000", "", "请输入正确的姓名"},
                {"张三", "110105199003071238", "13800138000", "", "请输入正确的身份证号码"},
                {"张三", ID, "2380013800", "", "请输入正确的手机号码"},
                {"张三", ID, "13800138000", "a@b", "请输入正确的邮箱地址"}};
        for (String[] c : cases) {
            submitForm(form, c[0], c[1], c[2], c[3], true);
            assertEquals(c[4], toast());
        }
        submitForm(form, "张三", ID, "13800138000", "", false);
        assertEquals("请先了解投保声明", toast());
        assertNull(started(InsureInfoActivity.class));
    }

    /** Start date: the next-day product refuses today and dates past a month, and takes one in range. */
    @Test
    public void startDateRules() throws Exception {
        firstRun();
        InsureActivity form = openInsureForm(1, 101);
        Calendar day = Calendar.getInstance();
        pickDate(form, day);
        assertEquals("您选择的时间必须大于今日", toast());
        day.add(Calendar.MONTH, 2);
        pickDate(form, day);
        assertEquals("您选择的时间必须在一个月之内", toast());
        day.add(Calendar.MONTH, -2);
        day.add(Calendar.DAY_OF_MONTH, 3);
        pickDate(form, day);
        assertEquals(new SimpleDateFormat("yyyy年MM月dd日0时").format(day.getTime()),
                ((TextView) form.findViewById(R.id.btnInsure_Date)).getText().toString());
    }

    /** Job 13: saved on confirm, offered in the name dropdown, picked from a filtered list to fill the form, deleted. */
    @Test
    public void frequentPersonSavedPickedDeleted() throws Exception {
        InsureInfoActivity confirm = confirmScreen("13800138000");
        confirm.findViewById(R.id.cbInsureInfo_Save).performClick();
        confirm.findViewById(R.id.btnInsureInfo_Confirm).performClick();
        startedTo(PayActivity.class);
        dbExec("INSERT INTO [Contact]([RealName],[IdCard],[Mobile],[Email],[UsedCount]) VALUES(?,?,?,'',0)",
                "欧阳娜娜", "110105198505120024", "13900139000");

        InsureActivity form = openInsureForm(1, 101);
        AutoCompleteTextView name = form.findViewById(R.id.actvInsure_UserName);
        form.findViewById(R.id.ivInsure_Select).performClick();
        waitUntil(() -> name.getAdapter().getCount() == 2);
        assertTrue(name.isPopupShowing());
        name.setText("欧");
        waitUntil(() -> name.getAdapter().getCount() == 1);
        name.setListSelection(0);
        name.performCompletion();
        assertEquals("欧阳娜娜", name.getText().toString());
        assertEquals("110105 19850512 0024", ((TextView) form.findViewById(R.id.etInsure_Id)).getText().toString());
        assertEquals("139 0013 9000", ((TextView) form.findViewById(R.id.etInsure_Mobile)).getText().toString());
        form.findViewById(R.id.cbInsure_read).performClick();
        form.findViewById(R.id.btnInsure_Submit).performClick();
        assertEquals(false, started(InsureInfoActivity.class).getBooleanExtra("SaveContact", true));

        View row = name.getAdapter().getView(0, null, new android.widget.FrameLayout(form));
        ((ViewGroup) ((ViewGroup) row).getChildAt(0)).getChildAt(1).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定删除此常用保险人资料", shadowOf(ask).getMessage());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        java.util.List<com.rendator.insurance.model.Sku> left = InsuranceDataManager.getInstance(app).loadContacts(10);
        assertEquals(1, left.size());
        assertEquals("张三", left.get(0).getName());
    }

    /** Job 14: the order is created on the server, stored locally as unpaid, and the pay screen opens. */
    @Test
    public void confirmCreatesOrderAndOpensPay() throws Exception {
        confirmScreen("13800138000").findViewById(R.id.btnInsureInfo_Confirm).performClick();
        InsuranceOrder order = (InsuranceOrder) startedTo(PayActivity.class).getSerializableExtra("InsureOrder");
        assertNotNull(order.getOrderId());
        assertEquals(Integer.valueOf(-100), localState(order.getOrderId()));
        assertTrue(BackendServer.markPaidForTest(order.getOrderId()));
    }

    /** A free order (as the free-product offer marks it) is stored as done and goes to the contact screen. */
    @Test
    public void freeOrderGoesToContact() throws Exception {
        InsureInfoActivity confirm = freeConfirmScreen(3, 301);
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("应付金额\n0元"));
        confirm.findViewById(R.id.btnInsureInfo_Confirm).performClick();
        Intent contact = startedTo(ContactActivity.class);
        assertEquals(Integer.valueOf(-1), localState(contact.getStringExtra("OrderId")));
    }

    /** Confirm offline, then a server refusal, whose text later submits repeat. */
    @Test
    public void confirmErrors() throws Exception {
        InsureInfoActivity confirm = freeConfirmScreen(1, 101);
        setOnline(false);
        confirm.findViewById(R.id.btnInsureInfo_Confirm).performClick();
        assertEquals("网络不可用，请检查网络连接", toast());
        setOnline(true);
        confirm.findViewById(R.id.btnInsureInfo_Confirm).performClick();
        waitUntil(() -> "您已领取过免费保险或该产品不在活动中".equals(toast()));
        confirm.findViewById(R.id.btnInsureInfo_Confirm).performClick();
        assertEquals("您已领取过免费保险或该产品不在活动中,请返回修改投保信息后再投保，", toast());
        assertNull(started(PayActivity.class));
    }

    private static void pickDate(InsureActivity form, Calendar day) {
        form.findViewById(R.id.btnInsure_Date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
