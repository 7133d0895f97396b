/*
 * Feeds a PayChannelDialog's items to its ListView for the count, the items and the rows. Each row
 * shows the channel name, a fixed image, an optional remark chosen by platform id and bank name,
 * and a divider that is hidden on the last row. Row views are reused through their tag, which
 * holds a PayItemHolder.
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
import com.rendator.insurance.util.StringUtils;

/**
 * 银行数据项适配器对象
 */
class PayChannelAdapter extends BaseAdapter {

	final PayChannelDialog dialog;
	// region CONSTRUCTION

	/**
	 * 构造一个新的实例
	 *
	 * @param dialog
	 */
	PayChannelAdapter(PayChannelDialog dialog) {
		this.dialog = dialog;
	}
	// endregion CONSTRUCTION

	// region METHOD - OVERRIDE - METHOD - FROM BaseAdapter
	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView asks for no rows.
		return null == this.dialog.items ? 0 : this.dialog.items.size();
	}

	@Override
	public Object getItem(int position) {
		return null == this.dialog.items ? null : this.dialog.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(this.dialog.context).inflate(R.layout.pay_item, null);

			// The holder lives in the activity's channelItemHolder field, and every getView call
			// overwrites it with the current row's holder.
			this.dialog.activity.channelItemHolder = new PayItemHolder(this.dialog.activity);
			this.dialog.activity.channelItemHolder.setTitle((TextView) convertView.findViewById(R.id.tvPayItem_Title));
			this.dialog.activity.channelItemHolder.setRemark((TextView) convertView.findViewById(R.id.tvPayItem_Remark));
			this.dialog.activity.channelItemHolder.setImage((ImageView) convertView.findViewById(R.id.ivPayItem_Show));
			this.dialog.activity.channelItemHolder.setLine(convertView.findViewById(R.id.vPayItem_line));

			convertView.setTag(this.dialog.activity.channelItemHolder);
		}
		else
			this.dialog.activity.channelItemHolder = (PayItemHolder) convertView.getTag();

		// 实现支付信息的绑定
		PayType item = (PayType) this.dialog.items.get(position);
		// Both texts stay empty for a null item, which leaves the title blank and hides the
		// remark.
		String title = "";
		String remark = "";

		if (null != item) {
			title = item.getPayName();
			// 对相应的支付方式，增加说明文字
			switch (item.getPlatformId()) {
				// Under platform 21, only the entry named 其它商业银行, the one PayActivityLoadTask
				// appends, gets a remark.
				case 21:
					if (item.getPayName().trim().equalsIgnoreCase("其它商业银行"))
						remark = "可进行尝试支付";
					break;
				// Under platform 22, names are matched after trim and ignoring case. Banks not
				// listed here get no remark, and the appended 其它商业银行 entry is matched last.
				case 22:
					if (item.getPayName().trim().equalsIgnoreCase("工商银行"))
						remark = "需开卡时预留的手机号";
					else if (item.getPayName().trim().equalsIgnoreCase("邮政储蓄银行"))
						remark = "需开通无卡支付";
					else if (item.getPayName().trim().equalsIgnoreCase("中信银行"))
						remark = "需开通无卡支付";
					else if (item.getPayName().trim().equalsIgnoreCase("浦发银行"))
						remark = "需开通无卡支付";
					else if (item.getPayName().trim().equalsIgnoreCase("交通银行"))
						remark = "需开通网银";
					else if (item.getPayName().trim().equalsIgnoreCase("光大银行"))
						remark = "需开通网银";
					else if (item.getPayName().trim().equalsIgnoreCase("深发展银行"))
						remark = "需开通网银";
					else if (item.getPayName().trim().equalsIgnoreCase("平安银行"))
						remark = "需开通网银";
					else if (item.getPayName().trim().equalsIgnoreCase("其它商业银行"))
						remark = "可进行尝试支付";
					break;
			}
		}
		this.dialog.activity.channelItemHolder.getTitle().setText(title);
		// Every row gets the same image, whatever the channel.
		this.dialog.activity.channelItemHolder.getImage().setImageResource(R.drawable.product_soft_enter);
		if (StringUtils.isEmpty(remark))
			this.dialog.activity.channelItemHolder.getRemark().setVisibility(View.GONE);
		else {
			// Visibility is set in both branches because a reused row may carry the previous row's
			// state.
			this.dialog.activity.channelItemHolder.getRemark().setVisibility(View.VISIBLE);
			this.dialog.activity.channelItemHolder.getRemark().setText(remark);
		}

		// 隐藏最后一个分隔线
		if (position == (this.dialog.items.size() - 1))
			this.dialog.activity.channelItemHolder.getLine().setVisibility(View.GONE);
		else
			this.dialog.activity.channelItemHolder.getLine().setVisibility(View.VISIBLE);
		return convertView;
	}
	// endregion METHOD - OVERRIDE - METHOD - FROM BaseAdapter
}
