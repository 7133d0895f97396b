/*
 * Routes clicks on the insure screen: back, home, the date picker, the name field's contact popup,
 * the declaration page and submit. Submit copies the name, ID card, mobile and email from the form
 * into the activity's shared insureOrder and validates them through the activity. It then parses
 * the start date from the date button's text and computes the end date from the order's sell mode.
 * Last, it opens the info screen with the order and a SaveContact flag. The order is changed in
 * place, so the fields set here are what the info screen receives.
 */
package com.rendator.insurance.activity;

import android.content.Intent;
import android.view.View;

import com.rendator.insurance.R;
import com.rendator.insurance.util.CommonUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class InsureClickListener implements View.OnClickListener {
    final InsureActivity activity;

    InsureClickListener(InsureActivity insureActivity) {
        activity = insureActivity;
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.btnInsure_back:
                activity.finish();
                break;

            case R.id.btnInsure_Home:
                Intent homeIntent = new Intent(activity
                        .getApplicationContext(),
                        InsuranceActivity.class);
                // Home starts the main screen first, then closes the tracked activities with a
                // null argument, then finishes this one.
                activity.startActivity(homeIntent);
                activity.app.finishActivities(null);
                activity.finish();
                break;

            case R.id.btnInsure_Date:
                activity.showDatePicker();
                break;

            case R.id.ivInsure_Select:

                // The text typed so far is saved to typedName before the popup toggles, so the
                // item listener can put it back when no saved contact is picked.
                activity.typedName = activity.userNameInput.getText().toString();
                activity.userNameInput.togglePopup();
                break;

            case R.id.tvInsure_Declaration:
                Intent intent = new Intent(activity
                        .getApplicationContext(),
                        InsureDeclarationActivity.class);

                activity.startActivity(intent);
                break;
            case R.id.btnInsure_Submit:

                activity.insureOrder.setRecName(activity.userNameInput.getText().toString().trim());
                // Spaces are stripped from the ID card and mobile because the item listener
                // inserts display spaces; e.g. a mobile shown in groups of 3, 4 and 4 becomes 11
                // plain digits again.
                activity.insureOrder.setIdCard(activity.idEdit.getText().toString().trim()
                        .replaceAll(" ", ""));
                activity.insureOrder.setMobile(activity.mobileEdit.getText().toString().trim()
                        .replaceAll(" ", ""));
                CommonUtil.logWarning("Insurance", "mobile:"
                        + activity.insureOrder.getMobile());
                activity.insureOrder.setEmail(activity.emailEdit.getText().toString().trim());

                boolean validateResult = activity.validateInput(
                        activity.insureOrder.getRecName(), activity.insureOrder.getIdCard(),
                        activity.insureOrder.getMobile(), activity.insureOrder.getEmail());
                // If validation fails, submit stops here, but the order fields have already been
                // overwritten with the form values.
                if (!validateResult)
                    break;
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
                try {
                    // The date listener writes year, month and day followed by a 0-hour suffix.
                    // Removing that suffix leaves text the day-level pattern above can parse; any
                    // other text makes parse throw ParseException.
                    String dateStr = activity.dateButton.getText().toString().replace("0时", "");
                    Date startDate = sdf.parse(dateStr);
                    activity.insureOrder.setStartDate(startDate);

                    Calendar cal = Calendar.getInstance();
                    cal.setTime(startDate);
                    // The end date is inclusive: the start plus the term, minus one day. Mode 0
                    // takes the first run of digits in the safe-date text as a day count; e.g.
                    // text containing 7 gives start + 6 days, and text with no digits gives -1,
                    // one day before the start. Modes 1 to 4 add 1, 3 or 6 months or 1 year and
                    // then step back a day; e.g. mode 1 with a start on the 15th ends on the 14th
                    // of the next month. Any other mode leaves the end equal to the start.
                    switch (activity.insureOrder.getSellMode()) {
                        case 0:
                            Pattern p = Pattern.compile("\\d+");
                            Matcher m = p.matcher(activity.insureOrder.getSafeDate());
                            int iDays = 0;
                            if (m.find()) {
                                String days = m.group();
                                iDays = Integer.parseInt(days);
                            }
                            iDays -= 1;
                            cal.add(Calendar.DAY_OF_MONTH, iDays);
                            break;

                        case 1:
                            cal.add(Calendar.MONTH, 1);
                            cal.add(Calendar.DAY_OF_MONTH, -1);
                            break;

                        case 2:
                            cal.add(Calendar.MONTH, 3);
                            cal.add(Calendar.DAY_OF_MONTH, -1);
                            break;

                        case 3:
                            cal.add(Calendar.MONTH, 6);
                            cal.add(Calendar.DAY_OF_MONTH, -1);
                            break;

                        case 4:
                            cal.add(Calendar.YEAR, 1);
                            cal.add(Calendar.DAY_OF_MONTH, -1);
                            break;

                        default:
                            break;
                    }

                    Date endDate = cal.getTime();
                    activity.insureOrder.setEndDate(endDate);
                } catch (ParseException e) {
                    CommonUtil.logException("Insurance", e);
                    CommonUtil.showToast(activity, "请重新选择日期");
                    break;
                }

                Intent infoIntent = new Intent(activity
                        .getApplicationContext(),
                        InsureInfoActivity.class);
                infoIntent.putExtra("InsureOrder", activity.insureOrder);
                // SaveContact is false only when all four fields match the picked contact,
                // ignoring case: email, ID card, mobile and name. Any edit, or having no picked
                // contact, asks to save.
                if (activity.insuredPerson != null) {
                    if (activity.insuredPerson.getEmail().equalsIgnoreCase(
                            activity.insureOrder
                                    .getEmail())
                            && activity.insuredPerson.getIdCard().equalsIgnoreCase(
                            activity.insureOrder.getIdCard())
                            && activity.insuredPerson.getMobile().equalsIgnoreCase(
                            activity.insureOrder.getMobile())
                            && activity.insuredPerson.getName().equalsIgnoreCase(
                            activity.insureOrder.getRecName())) {
                        infoIntent.putExtra("SaveContact", false);
                    } else {
                        infoIntent.putExtra("SaveContact", true);
                    }
                } else {
                    infoIntent.putExtra("SaveContact", true);
                }

                activity.startActivity(infoIntent);
                break;
        }
    }
}
