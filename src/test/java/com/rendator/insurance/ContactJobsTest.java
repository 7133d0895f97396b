package com.rendator.insurance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.rendator.insurance.activity.ContactActivity;
import com.rendator.insurance.activity.InsuranceActivity;
import com.rendator.insurance.activity.InsureResultActivity;
import com.rendator.insurance.activity.ProductActivity;

import org.junit.Test;

/** Jobs 20-21: the emergency contact after a purchase and the purchase result screen. */
public class ContactJobsTest extends PurchaseTestBase {

    /** Job 20: the contact of a free order is sent to the server and the result screen opens. */
    @Test
    public void contactIsSentAndResultShown() throws Exception {
        ContactActivity contact = launch(ContactActivity.class, freeOrderContact());
        typeContact(contact, "李四", "13900139000", "li@si.cn");
        Intent result = startedTo(InsureResultActivity.class);
        assertEquals(1, result.getIntExtra("Type", 0));
        assertTrue(contact.isFinishing());
        assertEquals("通知人信息已提交成功.", text(launch(InsureResultActivity.class, result), R.id.tvInsureResult_Result));
    }

    /** Contact checks in order, then the server's refusal of an unknown order. */
    @Test
    public void contactChecks() throws Exception {
        ContactActivity contact = launch(ContactActivity.class,
                new Intent(app, ContactActivity.class).putExtra("OrderId", "20000101999999"));
        String[][] cases = {{"", "13900139000", "", "请填写紧急联系人姓名"}, {"Li", "13900139000", "", "请输入正确的姓名"},
                {"李四", "", "", "请填写紧急联系人手机号码"}, {"李四", "139001390", "", "请填写正确的手机号码"},
                {"李四", "13900139000", "li@", "请填写正确的邮箱地址"}};
        for (String[] c : cases) {
            typeContact(contact, c[0], c[1], c[2]);
            assertEquals(c[3], toast());
        }
        typeContact(contact, "李四", "13900139000", "");
        waitUntil(() -> toast().endsWith(",请重新提交"));
        assertNull(started(InsureResultActivity.class));
    }

    /** Job 21: after the contact, the result screen's buy-again and home buttons. */
    @Test
    public void resultBuyAgainAndHome() throws Exception {
        ContactActivity contact = launch(ContactActivity.class, freeOrderContact());
        typeContact(contact, "李四", "13900139000", "");
        InsureResultActivity result = launch(InsureResultActivity.class, startedTo(InsureResultActivity.class));
        assertEquals(View.GONE, result.findViewById(R.id.btnInsureResult_Back).getVisibility());
        result.findViewById(R.id.btnInsureResult_Buy).performClick();
        Intent buy = started(ProductActivity.class);
        assertEquals(3, buy.getIntExtra("SortId", 0));
        assertEquals(301, buy.getIntExtra("ProductId", 0));
        assertTrue(buy.getBooleanExtra("FromInsureResult", false));
        result.findViewById(R.id.btnInsureResult_Home).performClick();
        assertEquals(InsuranceActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** Result texts per platform: prepaid card (20) pending with back, Back only closes it; others go home. */
    @Test
    public void resultTextsPerPlatform() throws Exception {
        Intent card = new Intent(app, InsureResultActivity.class).putExtra("PayPlatFormId", 20);
        InsureResultActivity pending = launch(InsureResultActivity.class, card);
        assertTrue(text(pending, R.id.tvInsureResult_Result).startsWith("您的支付请求已提交,请等待3-5分钟!"));
        assertEquals(View.VISIBLE, pending.findViewById(R.id.btnInsureResult_Back).getVisibility());
        pending.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(pending.isFinishing());
        assertNull(nextStarted());

        InsureResultActivity done = launch(InsureResultActivity.class,
                new Intent(app, InsureResultActivity.class).putExtra("PayPlatFormId", 18));
        assertEquals("您的投保已完成.", text(done, R.id.tvInsureResult_Result));
        done.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(InsuranceActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    private static void typeContact(ContactActivity contact, String name, String mobile, String email) {
        ((TextView) contact.findViewById(R.id.etContact_UserName)).setText(name);
        ((TextView) contact.findViewById(R.id.etContact_Mobile)).setText(mobile);
        ((TextView) contact.findViewById(R.id.etContact_Email)).setText(email);
        contact.findViewById(R.id.btnContact_Submit).performClick();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
