/*
 * Opens the product page for a tapped hot-product tile. Each of the six tile ids maps to a fixed
 * position, first through sixth, in the activity's productList. The product at that position
 * supplies the name, sort id and external product id that go to ProductActivity as extras.
 */
package com.rendator.insurance.activity;

import android.content.Intent;
import android.view.View;

import com.rendator.insurance.R;
import com.rendator.insurance.model.HotProductInfo;
import com.rendator.insurance.util.CommonUtil;

class HotProductClickListener implements View.OnClickListener {
    final HotProductActivity activity;

    HotProductClickListener(HotProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // These defaults stand when the tile has no product, so a productId of 0 means there is
        // nothing to open.
        String productName = "";
        int rate = 0;
        int productId = 0;
        HotProductInfo hotPro = null;
        switch (view.getId()) {
            // Each case checks the list size before calling get, so a tile beyond the loaded
            // products leaves hotPro null instead of throwing.
            case R.id.lyHotProduct_one: {
                if (activity.productList != null && activity.productList.size() > 0) {
                    hotPro = (HotProductInfo) activity.productList.get(0);
                }
                if (hotPro != null) {
                    rate = hotPro.getSortId();
                    productId = hotPro.getProductExtId();
                    productName = hotPro.getName();
                }
                break;
            }
            case R.id.lyHotProduct_two: {
                if (activity.productList != null && activity.productList.size() > 1) {
                    hotPro = (HotProductInfo) activity.productList.get(1);
                }
                if (hotPro != null) {
                    rate = hotPro.getSortId();
                    productId = hotPro.getProductExtId();
                    productName = hotPro.getName();
                }
                break;
            }
            case R.id.lyHotProduct_three: {
                if (activity.productList != null && activity.productList.size() > 2) {
                    hotPro = (HotProductInfo) activity.productList.get(2);
                }
                if (hotPro != null) {
                    rate = hotPro.getSortId();
                    productId = hotPro.getProductExtId();
                    productName = hotPro.getName();
                }
                break;
            }
            case R.id.lyHotProduct_four: {
                if (activity.productList != null && activity.productList.size() > 3) {
                    hotPro = (HotProductInfo) activity.productList.get(3);
                }
                if (hotPro != null) {
                    rate = hotPro.getSortId();
                    productId = hotPro.getProductExtId();
                    productName = hotPro.getName();
                }
                break;
            }
            // Example: with four products loaded, tapping the fifth tile fails the size check,
            // since 4 is not greater than 4. Only the log line runs, and no screen opens.
            case R.id.lyHotProduct_five: {
                if (activity.productList != null && activity.productList.size() > 4) {
                    hotPro = (HotProductInfo) activity.productList.get(4);
                }
                if (hotPro != null) {
                    rate = hotPro.getSortId();
                    productId = hotPro.getProductExtId();
                    productName = hotPro.getName();
                }
                break;
            }
            case R.id.lyHotProduct_six: {
                if (activity.productList != null && activity.productList.size() > 5) {
                    hotPro = (HotProductInfo) activity.productList.get(5);
                }
                if (hotPro != null) {
                    rate = hotPro.getSortId();
                    productId = hotPro.getProductExtId();
                    productName = hotPro.getName();
                }
                break;
            }
        }
        // The log runs for every click, including unmatched view ids and empty tiles.
        CommonUtil.logWarning("Insurance_HotProduct", "ProductId=" + productId
                + "---SortId=" + rate + "---SortName=" + productName);
        // A product whose external id is 0 is treated the same as no product and opens nothing.
        if (productId != 0) {
            Intent intent = new Intent(activity, ProductActivity.class);
            intent.putExtra("SortName", productName);
            // The sort id read into rate is sent under the "SortId" key.
            intent.putExtra("SortId", rate);
            intent.putExtra("ProductId", productId);
            activity.startActivity(intent);
        }
    }
}
