/*
 * Checks the date picked in the insure screen's date dialog. If the date is accepted, it is
 * written to the date button in the format the submit handler later parses. The pick must fall
 * between a lower bound set by the order flag and one month from now. A rejected pick shows a
 * toast and leaves the button as it was.
 */
package com.rendator.insurance.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.rendator.insurance.util.CommonUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

class InsureDateSetListener implements DatePickerDialog.OnDateSetListener {
    final InsureActivity activity;

    InsureDateSetListener(InsureActivity insureActivity) {
        activity = insureActivity;
    }

    @Override
    public void onDateSet(DatePicker dp, int year,
                          int monthOfYear, int dayOfMonth) {
        Calendar cal = Calendar.getInstance();
        // set changes only the date fields, so the selected timestamp keeps the current time of
        // day from getInstance rather than midnight.
        cal.set(year, monthOfYear, dayOfMonth);
        long selectedTimeStamp = cal.getTimeInMillis();
        Calendar now = Calendar.getInstance();
        // The same calendar is reused to get today's midnight. This set zeroes the hour and minute
        // but keeps the seconds and milliseconds read earlier.
        cal.set(now.get(Calendar.YEAR),
                now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH),
                0, 0);
        long currentTimeStamp = cal.getTimeInMillis();
        // Flag 0 accepts today, because the pick carries the current clock time and so is later
        // than today's midnight. Any other flag needs a pick at or after tomorrow's midnight,
        // which is midnight plus 86,400,000 ms.
        if (activity.insureOrder.getOrderFlag() == 0) {
            if (selectedTimeStamp < currentTimeStamp) {
                CommonUtil.showToast(activity, "您选择的时间必须大于等于今日");
                return;
            }
        } else {
            if (selectedTimeStamp < (currentTimeStamp + 1000 * 60 * 60 * 24)) {
                CommonUtil.showToast(activity, "您选择的时间必须大于今日");
                return;
            }
        }

        // now still holds the current moment, so the upper bound is one month from now, not from
        // midnight.
        now.add(Calendar.MONTH, 1);
        if (selectedTimeStamp > now.getTimeInMillis()) {
            CommonUtil.showToast(activity, "您选择的时间必须在一个月之内");
            return;
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日0时");
        Date date = new Date(selectedTimeStamp);
        String dateStr = sdf.format(date);
        activity.dateButton.setText(dateStr);
    }
}
