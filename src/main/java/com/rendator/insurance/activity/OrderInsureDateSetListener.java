/*
 * Checks a date picked in a DatePickerDialog against the selected product's effect mode and a
 * 31-day window. A failed check shows a toast; otherwise the date is written into the activity's
 * date button.
 */
package com.rendator.insurance.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.rendator.insurance.model.InsuranceProduct;
import com.rendator.insurance.util.CommonUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 用户选择日期回调类
 */
class OrderInsureDateSetListener	implements DatePickerDialog.OnDateSetListener {

	final OrderInsureActivity activity;

	// region METHOD - OVERRIDE - METHOD - FROM OnDateSetListener
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// 检查选择时间是否有效
		Calendar selectedCalendar = Calendar.getInstance();
		// Hour, minute and second stay at the current time of day, so selectedPoint is the picked
		// day at the present clock time.
		selectedCalendar.set(year, monthOfYear, dayOfMonth);
		long selectedPoint = selectedCalendar.getTimeInMillis();

		Calendar currentCalendar = Calendar.getInstance();
		// selectedCalendar is reused after selectedPoint has been read, now set to today at 0:00.
		// Seconds and milliseconds keep their current values.
		selectedCalendar.set(
				currentCalendar.get(Calendar.YEAR),
				currentCalendar.get(Calendar.MONTH),
				currentCalendar.get(Calendar.DAY_OF_MONTH),
				0, 0);
		long currentPoint = selectedCalendar.getTimeInMillis();

		InsuranceProduct product = this.activity.products.get(this.activity.selectedIndex);
		// Mode 0 accepts today. Any other mode needs selectedPoint at least 86,400,000 ms past
		// today's midnight, which means tomorrow or later.
		if (0 == product.getEffectMode()) {
			if (selectedPoint < currentPoint) {
				CommonUtil.showToast(this.activity, "您选择的时间必须大于等于今日");
				return;
			}
		}
		else {
			if (selectedPoint < currentPoint + 24 * 60 * 60 * 1000) {
				CommonUtil.showToast(this.activity, "您选择的时间必须大于今日");
				return;
			}
		}

		// The L keeps the product a long, because 31 * 86,400,000 = 2,678,400,000 exceeds
		// Integer.MAX_VALUE.
		if ((selectedPoint - currentPoint) > (31 * 24 * 60 * 60 * 1000L)) {
			CommonUtil.showToast(this.activity, "您选择的时间必须在30天之内");
		}
		else {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日0时");
			Date date = new Date(selectedPoint);
			this.activity.dateButton.setText(formatter.format(date));
		}
	}

	OrderInsureDateSetListener(OrderInsureActivity activity) {
		this.activity = activity;
	}
}
