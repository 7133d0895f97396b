/*
 * Supplies a list of items to an AdapterView as fixed-size, centered, black-text TextViews, one
 * per item, each showing the item's toString() up to the first underscore. The item at
 * selectedIndex, set when the adapter is built, gets the selected background and every other item
 * the normal one.
 */
package com.rendator.insurance.model;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rendator.insurance.R;

import java.util.ArrayList;

public class SkuAdapter extends BaseAdapter {
	private Context context;
	private ArrayList items;
	private int selectedIndex = 0;
	private int itemWidth = 80;
	private int itemHeight = 60;

	public SkuAdapter(Context context, ArrayList items, int itemWidth, int itemHeight, int selectedIndex) {
		this.context = context;
		this.items = items;
		this.selectedIndex = selectedIndex;
		this.itemWidth = itemWidth;
		this.itemHeight = itemHeight;
	}

	@Override
	public int getCount() {
		return (items != null ? items.size() : 0);
	}

	@Override
	public Object getItem(int position) {
		return (items != null ? items.get(position) : null);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Returns null for a null item. Otherwise it reuses convertView, which must then be a
	 * TextView, or creates a new one, and resets size, text and background on every call so
	 * recycled views carry nothing over.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Object item = getItem(position);

		TextView txtView = null;

		if (item == null) {
			return txtView;
		}

		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(itemWidth, itemHeight);

		if (convertView == null) {
			txtView = new TextView(context);
		} else {

			txtView = (TextView) convertView;
		}
		txtView.setLayoutParams(lp);
		txtView.setGravity(Gravity.CENTER);

		// split drops trailing empty parts, so "A_B" shows "A" and "_B" shows an empty string. "_"
		// gives an empty array, so the else branch shows "_" itself.
		String[] arry = item.toString().split("_");
		if (arry != null && arry.length > 0) {
			txtView.setText(arry[0]);
		} else {
			txtView.setText(item.toString());
		}
		txtView.setTextColor(Color.BLACK);



		if (position == selectedIndex) {
			txtView.setBackgroundResource(R.drawable.detail_sku_selected);
		} else {
			txtView.setBackgroundResource(R.drawable.detail_sku_normal);
		}

		return txtView;
	}

}
