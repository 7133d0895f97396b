/*
 * Handles taps on safeDayGrid: the tapped cell gets the selected background, the other visible
 * cells the normal one, and the entry of safeDayKeys at the same index becomes selectedKey.
 */
package com.rendator.insurance.activity;

import android.view.View;
import android.widget.AdapterView;

import com.rendator.insurance.R;

class ProductSkuSelectListener implements AdapterView.OnItemClickListener {
	final ProductActivity activity;
	
	ProductSkuSelectListener(ProductActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		for (int i = 0; i < activity.safeDayGrid.getChildCount(); i++) {
			View v = activity.safeDayGrid.getChildAt(i);
			if(null != v) {
				if(i == position) {
					if(v.getBackground() != activity.getResources().getDrawable(R.drawable.detail_sku_selected)) {
						v.setBackgroundResource(R.drawable.detail_sku_selected);
						
						// The child index is used as the index into safeDayKeys, so the grid's
						// children must line up with that list; refreshSkuGrid runs after
						// selectedKey is set so that it sees the new key.
						activity.selectedKey = activity.safeDayKeys.get(i);

						activity.refreshSkuGrid();
					}
				} else {
					if(v.getBackground() != activity.getResources().getDrawable(R.drawable.detail_sku_normal)) {
						v.setBackgroundResource(R.drawable.detail_sku_normal);
					}
				}
			}
		}
	}
}
