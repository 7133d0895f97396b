package com.rendator.insurance;

import static com.rendator.insurance.OrderJobsTest.insure;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rendator.insurance.activity.InsuranceActivity;
import com.rendator.insurance.activity.OrderInfoActivity;
import com.rendator.insurance.activity.PolicyQueryActivity;
import com.rendator.insurance.model.InsuranceOrder;
import com.rendator.insurance.model.PolicyRecord;
import com.rendator.insurance.server.BackendServer;

import org.junit.Test;

/** Job 28: the policy query from More. */
public class PolicyJobsTest extends AppTestBase {

    private InsuranceActivity main;

    /** A paid order's policy number. The server keeps orders for the whole class: one ID a test. */
    private String paidPolicy(String idCard) {
        InsuranceOrder o = insure(app, 1, idCard);
        assertTrue(BackendServer.markPaidForTest(o.getOrderId()));
        return "8" + o.getOrderId();
    }

    private PolicyQueryActivity openQuery() {
        main = launch(InsuranceActivity.class, null);
        main.findViewById(R.id.btnTab_more).performClick();
        main.getLocalActivityManager().getActivity("MoreActivity").findViewById(R.id.lyMore_insuraceFind).performClick();
        return (PolicyQueryActivity) main.getLocalActivityManager().getCurrentActivity();
    }

    private Intent query(PolicyQueryActivity q, String text) throws Exception {
        ((TextView) q.findViewById(R.id.actvPolicyQuery_InsuPolicy)).setText(text);
        q.findViewById(R.id.btnPolicyQuery_Query).performClick();
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = nextStarted()) != null);
        return next[0];
    }

    @Test
    public void policyQueryByIdCardAndByNumberOpensDetailAndKeepsHistory() throws Exception {
        firstRun();
        String policy = paidPolicy("110101198001010010");
        PolicyQueryActivity q = openQuery();
        assertEquals("保单查询", ((TextView) main.findViewById(R.id.tvInsurance_Title)).getText().toString());

        Intent detail = query(q, "110101198001010010");
        assertEquals(OrderInfoActivity.class.getName(), detail.getComponent().getClassName());
        InsuranceOrder shown = (InsuranceOrder) detail.getSerializableExtra("InsureOrder");
        assertEquals(policy, shown.getPolicyNo());
        assertEquals("张三", shown.getRecName());

        q.findViewById(R.id.btnPolicyQuery_No).performClick();
        detail = query(q, policy);
        assertEquals(policy, ((InsuranceOrder) detail.getSerializableExtra("InsureOrder")).getPolicyNo());
        InsuranceDataManager data = InsuranceDataManager.getInstance(app);
        assertEquals("110101198001010010", data.loadRecentIdCards().get(0));
        assertEquals(policy, data.loadRecentPolicyNos().get(0));
    }

    @Test
    public void policyQueryMessagesAndSeveralHitsList() throws Exception {
        firstRun();
        PolicyQueryActivity q = openQuery();
        q.findViewById(R.id.btnPolicyQuery_Query).performClick();
        assertEquals("身份证号码不能为空！", toast());
        ((TextView) q.findViewById(R.id.actvPolicyQuery_InsuPolicy)).setText("440304199006151235");
        q.findViewById(R.id.btnPolicyQuery_Query).performClick();
        waitUntil(() -> "没有查到符合条件的保险记录，请重新查询。".equals(toast()));
        setOnline(false);
        q.findViewById(R.id.btnPolicyQuery_Query).performClick();
        assertEquals(app.getString(R.string.tip_network_error), toast());
        setOnline(true);

        q.findViewById(R.id.btnPolicyQuery_No).performClick();
        q.findViewById(R.id.btnPolicyQuery_Query).performClick();
        assertEquals("保单号不能为空！", toast());
        ((TextView) q.findViewById(R.id.actvPolicyQuery_InsuPolicy)).setText("1234");
        q.findViewById(R.id.btnPolicyQuery_Query).performClick();
        waitUntil(() -> "您输入的保单号有误，请重新输入！".equals(toast()));

        String first = paidPolicy("440304199006151235");
        paidPolicy("440304199006151235");
        q.findViewById(R.id.btnPolicyQuery_IdCard).performClick();
        ((TextView) q.findViewById(R.id.actvPolicyQuery_InsuPolicy)).setText("440304199006151235");
        q.findViewById(R.id.btnPolicyQuery_Query).performClick();
        ListView list = q.findViewById(R.id.lvPolicyQuery_PolicyList);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(texts(row).contains("综合意外险(7天)"));
        row.findViewById(R.id.llPolicyItem_Item).performClick();
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = nextStarted()) != null);
        assertEquals(first, ((InsuranceOrder) next[0].getSerializableExtra("InsureOrder")).getPolicyNo());

        // A recycled row drops the buy action of the expired own-channel record it showed before.
        PolicyRecord expired = (PolicyRecord) list.getAdapter().getItem(0);
        expired.setState(0);
        expired.setChannelId("0005");
        View buy = list.getAdapter().getView(0, null, list);
        assertTrue(buy.findViewById(R.id.tvPolicyItem_Buy).hasOnClickListeners());
        assertFalse(list.getAdapter().getView(1, buy, list).findViewById(R.id.tvPolicyItem_Buy).hasOnClickListeners());
    }
}
