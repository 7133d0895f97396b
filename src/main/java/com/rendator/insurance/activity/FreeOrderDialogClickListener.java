/*
 * Builds an insurance order from a fetched free product when the dialog's confirm view is clicked,
 * then opens the insure screen with that order as the "InsureOrder" extra. The order's fields are
 * copied one by one from the product, and its note text comes from InsuranceManager, built from
 * the coverage range and the sell price. The freeFirst flag writes the same preference as the
 * cancel listener. The dialog is cancelled only after the next screen has been started.
 */
package com.rendator.insurance.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.rendator.insurance.InsuranceManager;
import com.rendator.insurance.model.FreeProduct;
import com.rendator.insurance.model.InsuranceOrder;
import com.rendator.insurance.util.PreferencesUtil;

class FreeOrderDialogClickListener implements View.OnClickListener {
    final MoreActivity activity;
    private final FreeProduct info;
    private final Context context;
    private final boolean freeFirst;
    private final Dialog dialog;

    FreeOrderDialogClickListener(MoreActivity moreActivity, FreeProduct freeProduct,
                                 Context cx, boolean freeFirst, Dialog dialog) {
        activity = moreActivity;
        info = freeProduct;
        context = cx;
        this.freeFirst = freeFirst;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        InsuranceOrder order = new InsuranceOrder();
        // Several fields cross over under different names: the product ext id goes into policy
        // days, the pay platforms into the cover name and the remark into the product code. Keep
        // these pairings when editing.
        order.setPolicyDays(info.getProductExtId());
        order.setOperators(info.getOperators());
        order.setCoverName(info.getPayPlatforms());
        order.setProductExtName(info.getProductExtName());
        order.setSafeDate(info.getSafeDay());
        order.setSellMode(info.getSellMode());
        order.setSortId(info.getSortId());
        order.setProductCode(info.getRemark());
        // Quantity is fixed at one, so the order price is just the unit sell price.
        order.setProductNum(1);
        order.setProductPrice(info.getSellPrice() * 1);
        order.setOrderFlag(info.getEffectMode());
        order.setInsuRange(info.getInsuRange());
        order.setInsurer(info.getInsurer());
        String couponDesc = InsuranceManager.getInstance(context).formatInsuranceText(
                info.getInsuRange(), info.getSellPrice());
        order.setNote(couponDesc);
        order.setPayStatus(1);
        order.setInsureType(info.getProductStatus());
        if (freeFirst)
            PreferencesUtil.putBoolean(context, "GetFreeStateFrist", true);
        Intent intent = new Intent(context, InsureActivity.class);
        intent.putExtra("InsureOrder", order);
        context.startActivity(intent);
        dialog.cancel();
    }

}
