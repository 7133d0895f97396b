/*
 * Gives the tapped cell of priceGrid the selected background and every other visible child the
 * normal one, matching the child index against the clicked position; then switches the shown
 * product.
 */
package com.rendator.insurance.activity;

import android.view.View;
import android.widget.AdapterView;

import com.rendator.insurance.R;

class ProductSkuItemClickListener implements AdapterView.OnItemClickListener {
	final ProductActivity activity;
	
	ProductSkuItemClickListener(ProductActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		for (int i = 0; i < activity.priceGrid.getChildCount(); i++) {
			View v = activity.priceGrid.getChildAt(i);
			if(null != v) {
				if(i == position) {
					if(v.getBackground() != activity.getResources().getDrawable(R.drawable.detail_sku_selected)) {
						v.setBackgroundResource(R.drawable.detail_sku_selected);
					}
				} else {
					if(v.getBackground() != activity.getResources().getDrawable(R.drawable.detail_sku_normal)) {
						v.setBackgroundResource(R.drawable.detail_sku_normal);
					}
				}
			}
		}

		// Only a different cell changes the product; quantity is reset to 1 before showProduct so
		// that the newly shown item starts at one unit, and tapping the current cell only repaints
		// the grid.
		if (position != activity.selectedIndex) {
			activity.quantity = 1;
			activity.showProduct(position);
		}
	}
}
