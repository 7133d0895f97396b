/*
 * Dispatches taps on the insure screen. Back finishes the activity, the date button opens the date
 * picker, the declaration link opens InsureDeclarationActivity, and submit calls the activity's
 * submit. The clause and special links show text from the selected product. Unknown ids are
 * ignored.
 */
package com.rendator.insurance.activity;

import android.content.Intent;
import android.view.View;

import com.rendator.insurance.R;
import com.rendator.insurance.model.InsuranceProduct;
import com.rendator.insurance.util.CommonUtil;
import com.rendator.insurance.util.StringUtils;

/**
 * 事件回调接口
 */
class OrderInsureActivityClickListener implements View.OnClickListener {

	final OrderInsureActivity activity;

	/**
	 * 构造一个新的实例
	 *
	 * @param activity
	 */
	OrderInsureActivityClickListener(OrderInsureActivity activity) {
		this.activity = activity;
	}

	// region METHOD - OVERRIDE - METHOD - FROM View.OnClickListener
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnOrderInsure_Back:
				this.activity.finish();
				break;
			case R.id.btnOrderInsure_Date:
				this.activity.showDatePicker();
				break;
			case R.id.tvOrderInsure_Declaration:
				Intent intent = new Intent(this.activity.getApplicationContext(), InsureDeclarationActivity.class);
				this.activity.startActivity(intent);
				break;
			case R.id.tvOrderInsure_Clause:
				// selectedIndex must be a valid index into products, or get throws. A null product
				// or an empty clause shows a toast instead of opening ProductClauseActivity.
				InsuranceProduct product = activity.products.get(activity.selectedIndex);
				if (product != null && !StringUtils.isEmpty(product.getInsuClause())) {
					Intent clauseIntent = new Intent(this.activity.getApplicationContext(), ProductClauseActivity.class);
					// Only the clause text goes in the "Clause" extra, not the product.
					clauseIntent.putExtra("Clause", product.getInsuClause());
					this.activity.startActivity(clauseIntent);
				} else {
					CommonUtil.showToast(activity, "该产品没有条款！");
				}
				break;
			case R.id.tvOrderInsure_Special:
				// Same checks as the clause link, but using the product's special text and the
				// "Special" extra.
				InsuranceProduct specialProduct = activity.products.get(activity.selectedIndex);
				if (specialProduct != null && !StringUtils.isEmpty(specialProduct.getSpecialIntr())) {
					Intent specialIntent = new Intent(this.activity.getApplicationContext(), ProductSpecialActivity.class);
					specialIntent.putExtra("Special", specialProduct.getSpecialIntr());
					this.activity.startActivity(specialIntent);
				} else {
					CommonUtil.showToast(activity, "该产品没有特别说明！");
				}
				break;
			case R.id.btnOrderInsure_Submit:
				this.activity.submit();
				break;
			default:
				break;
		}
	}
	// endregion METHOD - OVERRIDE - METHOD - FROM View.OnClickListener
}
