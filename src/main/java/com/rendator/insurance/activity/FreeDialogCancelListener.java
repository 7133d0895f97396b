/*
 * Closes the free-product dialog when this listener's view is clicked. When the dialog was shown
 * as a first-time offer, it first stores a true boolean preference, so that state outlasts the
 * dialog.
 */
package com.rendator.insurance.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.rendator.insurance.util.PreferencesUtil;

class FreeDialogCancelListener implements View.OnClickListener {
    final MoreActivity activity;
    private final boolean freeFirst;
    private final Context context;
    private final Dialog dialog;

    FreeDialogCancelListener(MoreActivity moreActivity, boolean freeFirst, Context cx,
                             Dialog dialog) {
        activity = moreActivity;
        this.freeFirst = freeFirst;
        context = cx;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Only a first-time showing writes the flag; otherwise the click just cancels the dialog.
        if (freeFirst)
            PreferencesUtil.putBoolean(context, "GetFreeStateFrist", true);
        dialog.cancel();
    }
}
