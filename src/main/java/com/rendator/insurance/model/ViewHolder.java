/*
 * Groups the two layouts and four text views of one product sort cell with the ProductSortAdapter
 * that owns it, so they can be kept and fetched together as one object.
 */
package com.rendator.insurance.model;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 缓存每个产品险种cell中需要更新的控件.
 */
class ViewHolder {
    /**
     * The fields are package-private, so classes in this package can use them directly as well as
     * through the accessors; the setters store values without null checks.
     */
    LinearLayout backgroundLayout;
    LinearLayout clickLayout;

    TextView nameText;
    TextView descText;
    TextView salesVolumeText;
    TextView salesTitleText;


    /**
     * Final and set only by the constructor, so a holder stays tied to one adapter for its whole
     * life.
     */
    final ProductSortAdapter parent;


    ViewHolder(ProductSortAdapter parent) {
      this.parent = parent;
    }

    public TextView getDescText() {
        return descText;
    }

    public void setBackgroundLayout(LinearLayout backgroundLayout) {
        this.backgroundLayout = backgroundLayout;
    }

    public void setDescText(TextView descText) {
        this.descText = descText;
    }

    public TextView getNameText() {
        return nameText;
    }

    public void setClickLayout(LinearLayout clickLayout) {
        this.clickLayout = clickLayout;
    }

    public void setNameText(TextView nameText) {
        this.nameText = nameText;
    }

    public TextView getSalesVolumeText() {
        return salesVolumeText;
    }

    public void setSalesVolumeText(TextView salesVolumeText) {
        this.salesVolumeText = salesVolumeText;
    }

    public LinearLayout getBackgroundLayout() {
        return backgroundLayout;
    }


    public void setSalesTitleText(TextView salesTitleText) {
        this.salesTitleText = salesTitleText;
    }


    public LinearLayout getClickLayout() {
        return clickLayout;
    }


    public TextView getSalesTitleText() {
        return salesTitleText;
    }

}
