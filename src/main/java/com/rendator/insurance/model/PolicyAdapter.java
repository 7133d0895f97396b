/*
 * Supplies PolicyRecord rows to an Android list and routes row and buy-button clicks to a
 * PolicyQueryActivity. getView inflates the policy_item layout only for a new row view and keeps
 * its child views in a PolicyViewHolder stored as the view's tag. On every call it rebinds the
 * date, product name, listeners and expiry label for the record at that position. Clicks go
 * through PolicyClickListener, which reads queryActivity from this adapter.
 */
package com.rendator.insurance.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendator.insurance.R;
import com.rendator.insurance.activity.PolicyQueryActivity;
import com.rendator.insurance.util.AppUtil;

import java.util.ArrayList;

public class PolicyAdapter extends BaseAdapter {

    /**
     * The caller's list is held as given, not copied; null counts as an empty list.
     */
    private ArrayList items = null;
	private Context context;
	/**
	 * Package-visible so PolicyClickListener can read it when a click arrives; it may be null.
	 */
	PolicyQueryActivity queryActivity;

	public PolicyAdapter(Context context, ArrayList items, PolicyQueryActivity queryActivity) {
		this.context = context;
        this.items = items;
        this.queryActivity = queryActivity;
	}

	/**
	 * The row layout passes click code 0 and the buy button passes 1.
	 */
	void bindClickListener(View v, PolicyRecord itemRecord, int clickCode) {
		v.setOnClickListener(new PolicyClickListener(this, itemRecord, clickCode));
	}
	
	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		// Out-of-range positions give null, and getView then leaves that row's views unbound.
		if (items != null && position >=0 && position < items.size()) {
			return items.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated without a parent; the holder is built once here and reused each time this
			// row view is recycled.
			convertView = LayoutInflater.from(context).inflate(R.layout.policy_item, null);
			PolicyViewHolder holder = new PolicyViewHolder(this);

	        holder.setEnterIcon((ImageView) convertView.findViewById(R.id.ivPolicyItem_Enter));
	        holder.setItemLayout((LinearLayout) convertView.findViewById(R.id.llPolicyItem_Item));
			holder.setInsureDate((TextView) convertView.findViewById(R.id.tvPolicyItem_InsureDate));
			holder.setProductName((TextView) convertView.findViewById(R.id.tvPolicyItem_ProductName));
			holder.setBuyButton((TextView) convertView.findViewById(R.id.tvPolicyItem_Buy));
			holder.setInsureState((TextView) convertView.findViewById(R.id.tvPolicyItem_InsureState));
			convertView.setTag(holder);
		}

		PolicyViewHolder holder = (PolicyViewHolder) convertView.getTag();
		
		// Caps the name's width at the screen width minus 80 on every bind.
		holder.getProductName().setMaxWidth(AppUtil.getScreenWidth(context) - 80);
		
		PolicyRecord itemRecord = (PolicyRecord) this.getItem(position);
		if (itemRecord != null) {
			// CreatedTime must be non-null and at least 10 characters long, or this throws.
			// Slashes become dashes before the first 10 characters are taken, so "yyyy/MM/dd
			// hh:mm" shows as "yyyy-MM-dd".
			holder.getInsureDate().setText(itemRecord.getCreatedTime().replace("/", "-").subSequence(0, 10));
			holder.getProductName().setText(itemRecord.getProductExtName());
			
			// The whole row always sends click code 0, whatever the record's state.
			this.bindClickListener(holder.getItemLayout(), itemRecord, 0);
			// Rows are recycled, so each branch sets the text colour, the buy button's listener and
			// the visibility of the expired label. In state 0, the buy button gets a listener only
			// when the trimmed ChannelId equals "0005". ChannelId must be non-null to reach that
			// check.
			if (itemRecord.getState() == 0) {
				holder.getBuyButton().setClickable(true);
				if (itemRecord.getChannelId().trim().equalsIgnoreCase("0005")) {
					holder.getBuyButton().setTextColor(0xfffe4403); 
					this.bindClickListener(holder.getBuyButton(), itemRecord, 1);
				} else {
					holder.getBuyButton().setTextColor(0xff717171); 
					holder.getBuyButton().setOnClickListener(null);
				}
				holder.getInsureState().setText(" (保单已过期) ");
				holder.getInsureState().setVisibility(View.VISIBLE);
			} else {
				holder.getBuyButton().setTextColor(0xff717171); 
				holder.getBuyButton().setOnClickListener(null);
				holder.getInsureState().setVisibility(View.GONE);
			}
		}
		
		return convertView;
	}	
}
