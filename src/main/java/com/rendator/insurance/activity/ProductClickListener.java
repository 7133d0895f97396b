/*
 * Handles the product screen's buttons: back, three tabs, the clause and special links, insure and
 * comment submit. The tabs act as a group: the chosen tab shows its own panel, hides the other two
 * and is the only one with a pressed background and white text. Submitting a comment shows a
 * progress dialog, then runs ProductCommentTask on a new thread, which reports to the activity's
 * handler.
 */
package com.rendator.insurance.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import com.rendator.insurance.R;
import com.rendator.insurance.model.InsuranceProduct;
import com.rendator.insurance.util.CommonUtil;
import com.rendator.insurance.util.StringUtils;

class ProductClickListener implements View.OnClickListener {

	final ProductActivity activity;

	ProductClickListener(ProductActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnProduct_Back:
				// When fromInsureResult or fromJpush is set, a new InsuranceActivity starts before
				// this screen closes; otherwise back only closes it.
				if (this.activity.fromInsureResult || this.activity.fromJpush) {
					Intent intent = new Intent(this.activity.getApplicationContext(), InsuranceActivity.class);
					this.activity.startActivity(intent);
				}
				this.activity.finish();
				break;
			case R.id.btnProduct_Detail:
				// 重点不同，直接去掉另一个button的背景，包括多余的样式
				if (this.activity.detailFrame.getVisibility() != View.VISIBLE) {
					this.activity.detailButton.setBackgroundResource(R.drawable.tab_press_left);
					this.activity.detailButton.setTextColor(Color.WHITE);
					this.activity.commentButton.setBackgroundDrawable(null);
					this.activity.commentButton.setTextColor(Color.BLACK);
					this.activity.exampleButton.setBackgroundDrawable(null);
					this.activity.exampleButton.setTextColor(Color.BLACK);

					this.activity.detailFrame.setVisibility(View.VISIBLE);
					this.activity.commentFrame.setVisibility(View.GONE);
					this.activity.exampleScroll.setVisibility(View.GONE);
				}
				break;
			case R.id.btnProduct_Comment:
				if (this.activity.commentFrame.getVisibility() != View.VISIBLE) {
					this.activity.commentButton.setBackgroundResource(R.drawable.tab_press_center);
					this.activity.commentButton.setTextColor(Color.WHITE);
					this.activity.detailButton.setBackgroundDrawable(null);
					this.activity.detailButton.setTextColor(Color.BLACK);
					this.activity.exampleButton.setBackgroundDrawable(null);
					this.activity.exampleButton.setTextColor(Color.BLACK);

					this.activity.detailFrame.setVisibility(View.GONE);
					this.activity.commentFrame.setVisibility(View.VISIBLE);
					this.activity.exampleScroll.setVisibility(View.GONE);
					// Only the comment tab calls fetchDetail, and it calls it each time the user
					// switches to that tab.
					this.activity.fetchDetail();
				}
				break;
			case R.id.btnProduct_Example:
				// The example tab shows a scroll view instead of a frame, but otherwise follows
				// the same pattern.
				if (this.activity.exampleScroll.getVisibility() != View.VISIBLE) {
					this.activity.exampleButton.setBackgroundResource(R.drawable.tab_press_right);
					this.activity.exampleButton.setTextColor(Color.WHITE);
					this.activity.detailButton.setBackgroundDrawable(null);
					this.activity.detailButton.setTextColor(Color.BLACK);
					this.activity.commentButton.setBackgroundDrawable(null);
					this.activity.commentButton.setTextColor(Color.BLACK);

					this.activity.detailFrame.setVisibility(View.GONE);
					this.activity.commentFrame.setVisibility(View.GONE);
					this.activity.exampleScroll.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.tvProduct_Clause:
				// The product is taken from products at selectedIndex, so that index must be in
				// range when the link is tapped.
				InsuranceProduct product = (InsuranceProduct) this.activity.products.get(this.activity.selectedIndex);
				if (product != null && !StringUtils.isEmpty(product.getInsuClause())) {
					Intent intent = new Intent(this.activity.getApplicationContext(), ProductClauseActivity.class);
					intent.putExtra("Clause", product.getInsuClause());
					this.activity.startActivity(intent);
				} else {
					CommonUtil.showToast(this.activity, "该产品没有条款！");
				}

				break;
			case R.id.tvProduct_Special:
				product = (InsuranceProduct) this.activity.products.get(this.activity.selectedIndex);
				// Unlike the clause link, a product without a special intro shows no toast, so the
				// tap does nothing.
				if (product != null && !StringUtils.isEmpty(product.getSpecialIntr())) {
					Intent intent = new Intent(this.activity.getApplicationContext(), ProductSpecialActivity.class);
					intent.putExtra("Special", product.getSpecialIntr());
					this.activity.startActivity(intent);
				}
				
				break;
			case R.id.btnProduct_Insure:
				this.activity.submitInsure();

				break;
			case R.id.btnProduct_SubmitComent:

				String comment = this.activity.commentEdit.getText().toString();
				// An empty comment shows a toast; any other text is sent as typed, without
				// trimming.
				if (StringUtils.isEmpty(comment)) {
					CommonUtil.showToast(this.activity, "亲，请输入您的宝贵评论，谢谢！");
				}
				else {
					this.activity.showProgressDialog("", true);
					// The task posts its result with what 0 to the activity's handler.
					new Thread(new ProductCommentTask(this, comment)).start();
				}

				break;
		}
	}

}
