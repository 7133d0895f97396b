package com.rendator.insurance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.rendator.insurance.activity.InsureActivity;
import com.rendator.insurance.activity.InsureInfoActivity;
import com.rendator.insurance.model.InsuranceOrder;

import org.junit.Test;

/** Jobs 12-14: the insure form, frequent insured persons, confirming the order. */
public class InsureJobsTest extends PurchaseTestBase {

    /** Job 12: product 101's Insure button, a filled form, on to the confirm screen. */
    @Test
    public void insureFormGoesToConfirm() throws Exception {
        syncCatalogue();
        InsureActivity form = openInsureForm(1, 101);
        submitForm(form, "张三", ID, "138 0013 8000", "a@b.cn", true);
        Intent confirm = started(InsureInfoActivity.class);
        assertNotNull(toast(), confirm);
        InsuranceOrder order = (InsuranceOrder) confirm.getSerializableExtra("InsureOrder");
        assertEquals("13800138000", order.getMobile());
        String shown = texts(launch(InsureInfoActivity.class, confirm).getWindow().getDecorView());
        System.out.println(shown);
    }
}
