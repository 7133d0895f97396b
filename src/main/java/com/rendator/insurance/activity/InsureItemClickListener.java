/*
 * Fills the insure form from a contact picked in the name field's popup list. A list that is null
 * or empty, or that holds only the no-saved-contacts placeholder (that name with an empty ID
 * card), counts as no choice. In that case the text typed before the popup opened is restored and
 * insuredPerson is cleared. Otherwise the picked Sku becomes insuredPerson, which the submit
 * handler later compares with the form to set SaveContact.
 */
package com.rendator.insurance.activity;

import android.view.View;
import android.widget.AdapterView;

import com.rendator.insurance.model.Sku;
import com.rendator.insurance.util.StringUtils;

class InsureItemClickListener implements AdapterView.OnItemClickListener {
    final InsureActivity activity;

    InsureItemClickListener(InsureActivity insureActivity) {
        activity = insureActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View container,
                            int position, long id) {
        // The popup-showing flag is cleared first, on both branches.
        activity.userNameInput.popupShowing = false;
        if (activity.insuredList == null
                || activity.insuredList.size() == 0
                || (activity.insuredList.size() == 1
                && activity.insuredList
                .get(0)
                .getName()
                .equalsIgnoreCase(
                        "无常用被保险人资料")
                && StringUtils.isEmpty(activity.insuredList
                .get(0).getIdCard()))) {
            activity.userNameInput.setText(
                    activity.typedName);
            activity.userNameInput.setHint("以身份证为准（必填）");
            // Puts the cursor at the end of the restored text.
            activity.userNameInput
                    .setSelection(activity.typedName.length());
            activity.insuredPerson = null;
        } else {
            activity.insuredPerson = (Sku) adapter.getItemAtPosition(position);
            if (activity.insuredPerson != null) {
                activity.trackEvent("InsureInfoSelect");
                activity.typedName = activity.insuredPerson
                        .getName();
                // The email is overwritten only when the contact has one; otherwise any email
                // already typed stays.
                if (!StringUtils.isEmpty(activity.insuredPerson
                        .getEmail()))
                    activity.emailEdit.setText(activity.insuredPerson
                            .getEmail());
                // The ID is shown as 6 + 8 + remaining characters and the mobile as 3 + 4 +
                // remaining, with spaces between; e.g. an 11-digit mobile becomes groups of 3, 4
                // and 4. An ID shorter than 14 or a mobile shorter than 7 characters makes
                // substring throw. Any exception, a null value included, falls to the catch, which
                // shows both raw values. Submit strips these spaces again.
                try {
                    String idStr = activity.insuredPerson
                            .getIdCard().substring(0, 6)
                            + " "
                            + activity.insuredPerson
                            .getIdCard().substring(6, 14)
                            + " "
                            + activity.insuredPerson
                            .getIdCard().substring(14);
                    activity.idEdit.setText(idStr);
                    String mobileStr = activity.insuredPerson
                            .getMobile()
                            .substring(0, 3)
                            + " "
                            + activity.insuredPerson
                            .getMobile().substring(3,
                                    7)
                            + " "
                            + activity.insuredPerson
                            .getMobile().substring(7);
                    activity.mobileEdit
                            .setText(mobileStr);
                } catch (Exception e) {
                    activity.idEdit
                            .setText(activity.insuredPerson
                                    .getIdCard());
                    activity.mobileEdit
                            .setText(activity.insuredPerson
                                    .getMobile());
                }
            }
        }

    }
}
