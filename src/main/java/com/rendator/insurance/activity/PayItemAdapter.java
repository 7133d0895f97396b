/*
 * Binds the PayActivity's payItems list to rows built from the pay_item layout. Each row shows the
 * pay type's name, a note picked by its id and a fixed image, and the divider is hidden under the
 * last row. Rows are reused through a PayItemHolder kept as each view's tag. A null or empty list
 * counts as zero rows.
 */
package com.rendator.insurance.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendator.insurance.R;
import com.rendator.insurance.model.PayType;

class PayItemAdapter extends BaseAdapter {

	final PayActivity activity;

	PayItemAdapter(PayActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return this.activity.payItems == null ? 0 : this.activity.payItems.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null when there is no list; otherwise the entry at position.
		return this.activity.payItems == null ? null : this.activity.payItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, or 0 when the list is null or empty.
		return this.activity.payItems == null || this.activity.payItems.size() == 0 ? 0 : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when no recycled view is given; a recycled view brings its holder
		// back through its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(this.activity).inflate(R.layout.pay_item,
					null);
			// The holder is stored in the activity's payItemHolder field, and each getView call
			// replaces it, so it only holds the row being bound.
			this.activity.payItemHolder = new PayItemHolder(this.activity);
			this.activity.payItemHolder.setTitle((TextView) convertView.findViewById(R.id.tvPayItem_Title));
			this.activity.payItemHolder.setRemark((TextView) convertView.findViewById(R.id.tvPayItem_Remark));
			this.activity.payItemHolder.setImage((ImageView) convertView.findViewById(R.id.ivPayItem_Show));
			this.activity.payItemHolder.setLine(convertView.findViewById(R.id.vPayItem_line));
			convertView.setTag(this.activity.payItemHolder);
		} else {
			this.activity.payItemHolder = (PayItemHolder) convertView.getTag();
		}
		String title = "";
		String note = "";
		// A null list or a null entry leaves both title and note empty.
		if (this.activity.payItems != null && this.activity.payItems.size() != 0) {
			PayType pay = this.activity.payItems.get(position);
			if (pay != null) {
				title = pay.getPayName();
				// Ids 15, 18, 20, 21 and 22 each get a note; any other id leaves the note empty.
				switch (pay.getId()) {
					case 15:
						note = "直接扣取本机话费";
						break;
					case 18:
						note = "需拥有支付宝账号";
						break;
					case 20:
						note = "支持移动、联通、电信充值卡";
						break;
					case 21:
						note = "无需开通网银，只需按电话语音提示支付";
						break;
					case 22:
						note = "只需按电话语音提示支付";
						break;
				}
			} else {
				title = "";
			}
		} else {
			title = "";
		}
		this.activity.payItemHolder.getTitle().setText(title);
		this.activity.payItemHolder.getRemark().setText(note);
		// Every row gets the same image, whatever the pay type.
		this.activity.payItemHolder.getImage().setImageResource(R.drawable.product_soft_enter);
		// Only the last row hides its divider; with 3 items, position 2 has none, and positions 0
		// and 1 show it.
		if (position == this.activity.payItems.size() - 1){
			this.activity.payItemHolder.getLine().setVisibility(View.GONE);
		} else { 
			this.activity.payItemHolder.getLine().setVisibility(View.VISIBLE);
		}
		return convertView;
	}
}
