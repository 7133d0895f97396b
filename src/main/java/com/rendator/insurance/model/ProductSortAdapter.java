/*
 * Feeds a list of ProductSort objects to a list view, one row per category. getView inflates the
 * row layout only when no recycled view is passed and keeps its sub-views in a ViewHolder stored
 * as the view's tag. On each call it fills in the name, features and monthly sales, picks a
 * background by sort id, and attaches a click listener bound to the current item.
 */
package com.rendator.insurance.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendator.insurance.R;

import java.util.List;

public class ProductSortAdapter extends BaseAdapter {

	Context context;
	private List items;

	public ProductSortAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list shows as empty instead of failing.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null || items.size() == 0 ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the category's sortId, so ids follow the data rather than the position.
		return items == null || items.size() == 0 ? 0
				: ((ProductSort) items.get(position)).getSortId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// Inflating only for a null convertView reuses rows, and the holder saves repeated
		// findViewById calls on them.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.productsort_item, null);
			holder = new ViewHolder(this);
			holder.setBackgroundLayout((LinearLayout) convertView
					.findViewById(R.id.llProductSort_Item_Bg));
			holder.setClickLayout((LinearLayout) convertView
					.findViewById(R.id.llProductSort_Item_Click));
			holder.setNameText((TextView) convertView
					.findViewById(R.id.tvProductSort_name));
			holder.setSalesTitleText((TextView) convertView
					.findViewById(R.id.tvProductSort_SaleTitle));
			holder.setSalesVolumeText((TextView) convertView
					.findViewById(R.id.tvProductSort_SaleVolume));
			holder.setDescText((TextView) convertView
					.findViewById(R.id.tvProductSort_desc));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ProductSort productSort = (ProductSort) getItem(position);
		if (productSort == null)
			return null;
		holder.getNameText().setText(productSort.getSortName());
		holder.getDescText().setText(productSort.getProductFeatures());
		holder.getSalesTitleText().setText("本月销量:");
		holder.getSalesVolumeText().setText(productSort.getSalesVolume() + "份");
		// background picture depends on the sort id
		switch (productSort.getSortId()) {
		case 1: {
			holder.getBackgroundLayout().setBackgroundResource(R.drawable.medicinebox9);
			break;
		}
		case 2: {
			holder.getBackgroundLayout().setBackgroundResource(R.drawable.car9);
			break;
		}
		case 3: {
			holder.getBackgroundLayout().setBackgroundResource(R.drawable.airplane9);
			break;
		}
		case 4: {
			holder.getBackgroundLayout().setBackgroundResource(R.drawable.train9);
			break;
		}
		case 5: {
			holder.getBackgroundLayout().setBackgroundResource(R.drawable.tower9);
			break;
		}
		}

		// A new listener is set on every bind, so a reused row clicks through to its current item
		// and not the one it showed before.
		holder.getClickLayout().setOnClickListener(new SortClickListener(this, productSort));

		return convertView;
	}

}
