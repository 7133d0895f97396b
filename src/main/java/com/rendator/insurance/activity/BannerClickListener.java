/*
 * Handles a tap on a banner page. It first restarts auto-scroll if a touch paused it and no timer
 * is running, then looks up the advertisement at currentPage and opens a target chosen by its
 * type. Type 1 opens the url with an ACTION_VIEW intent. Types 3 and 4 open the url inside
 * WebActivity, with the description as the title. Type 2 treats the url as a product id for
 * ProductActivity, and any other type does nothing.
 */
package com.rendator.insurance.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.rendator.insurance.model.AdvertisingInfo;
import com.rendator.insurance.util.CommonUtil;
import com.rendator.insurance.util.StringUtils;

class BannerClickListener implements View.OnClickListener {
    final BannerController controller;

    BannerClickListener(BannerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        // Pairs with BannerTouchListener, which cancels the timer and sets the flag on touch; the
        // null check keeps a second Timer from starting.
        if (this.controller.activity.autoScrollPaused
                && (this.controller.activity.scrollTimer == null)) {
            this.controller.startAutoScroll();
            this.controller.activity.autoScrollPaused = false;
        }
        int productId = 0;
        // currentPage indexes advertisements directly, which relies on one page per item in the
        // same order.
        AdvertisingInfo advItem = (AdvertisingInfo) this.controller.activity.advertisements
                .get(this.controller.activity.currentPage);
        if (advItem == null)
            return;
        try {
            CommonUtil.logWarning("Insurance", "getAdvertisingType:"
                    + advItem.getType());
            switch (advItem.getType()) {
                case 1:
                    // Nothing is launched when the url is empty, and the same holds for types 3
                    // and 4.
                    if (!StringUtils.isEmpty(advItem.getUrl())) {
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(advItem.getUrl()));
                        this.controller.activity.startActivity(intent);
                    }
                    break;
                case 3:
                case 4:
                    if (!StringUtils.isEmpty(advItem.getUrl())) {
                        Intent intent = new Intent(
                                this.controller.activity
                                        .getApplicationContext(),
                                WebActivity.class);
                        intent.putExtra("url", advItem.getUrl());
                        intent.putExtra("title", advItem.getDescription());
                        this.controller.activity.startActivity(intent);
                    }
                    break;
                case 2:
                    try {
                        // Example: a url of " 42 " is trimmed and parsed to 42. A url that is not
                        // a number leaves productId at 0, and ProductActivity is still started
                        // with 0.
                        productId = Integer.parseInt(advItem.getUrl().trim());
                        CommonUtil.logWarning("Insurance",
                                "Url:" + advItem.getUrl());
                    } catch (Exception e) {
                    }
                    CommonUtil.logWarning("Insurance", "ProductId:" + productId);
                    Intent intent = new Intent(
                            this.controller.activity
                                    .getApplicationContext(),
                            ProductActivity.class);
                    intent.putExtra("ProductId", productId);
                    this.controller.activity.startActivity(intent);
                    break;
            }
        } catch (Exception e) {

        }
    }
}
