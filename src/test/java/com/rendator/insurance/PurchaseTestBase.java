package com.rendator.insurance;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.ListView;

import com.rendator.insurance.activity.ContactActivity;
import com.rendator.insurance.activity.InsureActivity;
import com.rendator.insurance.activity.PayActivity;
import com.rendator.insurance.model.InsuranceOrder;
import com.rendator.insurance.model.PayType;
import com.rendator.insurance.activity.InsureInfoActivity;
import com.rendator.insurance.activity.ProductActivity;

import org.robolectric.shadows.ShadowDialog;

/** Helpers for the purchase jobs: the catalogue copy, the product's Insure button and the form. */
public abstract class PurchaseTestBase extends AppTestBase {

    static final String ID = "110105199003071239";

    /** ProductActivity for a category and product, its Insure button, and the form it opens. */
    protected InsureActivity openInsureForm(int sortId, int productId) {
        Intent product = new Intent(app, ProductActivity.class).putExtra("SortId", sortId)
                .putExtra("ProductId", productId);
        launch(ProductActivity.class, product).findViewById(R.id.btnProduct_Insure).performClick();
        return launch(InsureActivity.class, started(InsureActivity.class));
    }

    /** Types the form and taps submit. */
    protected static void submitForm(Activity form, String name, String id, String mobile, String email,
            boolean read) {
        ((TextView) form.findViewById(R.id.actvInsure_UserName)).setText(name);
        ((TextView) form.findViewById(R.id.etInsure_Id)).setText(id);
        ((TextView) form.findViewById(R.id.etInsure_Mobile)).setText(mobile);
        ((TextView) form.findViewById(R.id.etInsure_Email)).setText(email);
        ((CheckBox) form.findViewById(R.id.cbInsure_read)).setChecked(read);
        form.findViewById(R.id.btnInsure_Submit).performClick();
    }

    /** Form to confirm screen for a paid product (101, 3 yuan) with the given mobile. */
    protected InsureInfoActivity confirmScreen(String mobile) {
        firstRun();
        submitForm(openInsureForm(1, 101), "张三", ID, mobile, "", true);
        return launch(InsureInfoActivity.class, started(InsureInfoActivity.class));
    }

    /** Form to confirm screen for a product's order marked free, as the free-product offer does. */
    protected InsureInfoActivity freeConfirmScreen(int sortId, int productId) {
        firstRun();
        launch(ProductActivity.class, new Intent(app, ProductActivity.class).putExtra("SortId", sortId)
                .putExtra("ProductId", productId)).findViewById(R.id.btnProduct_Insure).performClick();
        Intent insure = started(InsureActivity.class);
        // As the free offer's dialog builds it: free, typed by the product's status (1).
        InsuranceOrder order = (InsuranceOrder) insure.getSerializableExtra("InsureOrder");
        order.setPayStatus(1);
        order.setInsureType((byte) 1);
        submitForm(launch(InsureActivity.class, insure), "张三", ID, "13800138000", "", true);
        return launch(InsureInfoActivity.class, started(InsureInfoActivity.class));
    }

    /** The free gift product's order confirmed: the contact screen it opens. */
    protected Intent freeOrderContact() throws Exception {
        freeConfirmScreen(3, 301).findViewById(R.id.btnInsureInfo_Confirm).performClick();
        return startedTo(ContactActivity.class);
    }

    /** Confirm screen's Confirm: the order is created on the server and the pay screen opens. */
    protected PayActivity payScreen(String mobile) throws Exception {
        confirmScreen(mobile).findViewById(R.id.btnInsureInfo_Confirm).performClick();
        return launch(PayActivity.class, startedTo(PayActivity.class));
    }

    /** Taps a row of the pay screen's list and returns the channel dialog it opens, if any. */
    protected static Dialog tapPayRow(PayActivity pay, String label) {
        ListView list = pay.findViewById(R.id.lvPay_PayType);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((PayType) list.getAdapter().getItem(i)).getPayName().equals(label)) {
                shadowOf(list).performItemClick(i);
                return ShadowDialog.getLatestDialog();
            }
        }
        throw new AssertionError("no row " + label);
    }

    /** Taps a card row until its channel dialog lists the channels the app loads in the background. */
    protected static ListView channelList(PayActivity pay, String label) throws Exception {
        ListView[] list = new ListView[1];
        waitUntil(() -> {
            Dialog dialog = tapPayRow(pay, label);
            list[0] = dialog.findViewById(R.id.lvPayBankList_List);
            if (list[0].getAdapter().getCount() > 0) {
                return true;
            }
            dialog.dismiss();
            return false;
        });
        shadowOf(Looper.getMainLooper()).idle();
        return list[0];
    }

    /** State of an order in the app's InsuranceOrder table, or null without a row. */
    protected Integer localState(String orderId) {
        String state = dbValue("SELECT State FROM InsuranceOrder WHERE OrderId=?", orderId);
        return state == null ? null : Integer.valueOf(state);
    }

}
