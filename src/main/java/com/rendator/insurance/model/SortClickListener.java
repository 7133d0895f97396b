/*
 * Opens ProductActivity for one product sort when its view is clicked, passing the sort's name and
 * id as extras and starting it from the adapter's context.
 */
package com.rendator.insurance.model;

import android.content.Intent;
import android.view.View;

import com.rendator.insurance.activity.ProductActivity;

/**
 * 到{@link ProductActivity}的产品险种的点击事件.
 */
class SortClickListener implements View.OnClickListener {

    private final ProductSort sort;
    final ProductSortAdapter host;

    SortClickListener(ProductSortAdapter host, ProductSort sort) {
        this.host = host;
        this.sort = sort;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(host.context, ProductActivity.class);
        // Intent extras are looked up by key, so the receiving activity has to read exactly
        // SortName and SortId.
        intent.putExtra("SortName", sort.getSortName());
        intent.putExtra("SortId", sort.getSortId());
        host.context.startActivity(intent);
    }
}
