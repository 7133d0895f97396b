/*
 * Keeps the prepaid-card screen's cardSeries in step with the denomination spinner. Each selection
 * colours the chosen item's text and stores that text minus its last character, which
 * PayCostCardPaymentTask later sends with the payment.
 */
package com.rendator.insurance.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

// 充值面额spinner控件处理
class PayCostCardSpinnerListener  implements AdapterView.OnItemSelectedListener {

	final PayCostCardActivity activity;
	
	PayCostCardSpinnerListener(PayCostCardActivity activity){
		this.activity = activity;
	}
	
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
		
		((TextView) view).setTextColor(Color.parseColor("#fffe4403")); 
		this.activity.cardSeries = ((TextView)view).getText().toString();
		if(this.activity.cardSeries == null){
			this.activity.cardSeries = "0";
		}
		// 去掉最后一个字符
		this.activity.cardSeries = this.activity.cardSeries.substring(0, this.activity.cardSeries.length() - 1);
	}
	
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

}
