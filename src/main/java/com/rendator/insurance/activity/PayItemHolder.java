/*
 * Holds the title, remark, image and divider-line views of one pay_item row, so PayItemAdapter can
 * rebind a recycled row without looking the views up again. The adapter fills the holder through
 * the setters when it inflates a row, and reads it through the getters on every bind.
 */
package com.rendator.insurance.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class PayItemHolder {

	final PayActivity activity;
	// 名称
	TextView title;
	// 底线
	View line;
	// 内容
	TextView remark;
	// 展示
	ImageView showImage;

	public PayItemHolder(PayActivity activity) {
		this.activity = activity;
	}

	// Title accessors.

	public TextView getTitle() {
		return this.title;
	}

	public void setTitle(TextView title) {
		this.title = title;
	}

	// Line accessors

	public View getLine() {
		return this.line;
	}

	public void setLine(View line) {
		this.line = line;
	}

	// Remark accessors

	public TextView getRemark() {
		return this.remark;
	}

	public void setRemark(TextView remark) {
		this.remark = remark;
	}

	// ShowImage accessors

	public ImageView getImage() {
		return this.showImage;
	}

	public void setImage(ImageView showImage) {
		this.showImage = showImage;
	}
}
