package com.rendator.insurance.model;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 缓存每个产品险种cell中需要更新的控件.
 */
class ViewHolder {
    /**
     * These fields are package-private and also have accessors, so code in this package may set
     * them either way.
     */
    LinearLayout firstLayout;
    LinearLayout secondLayout;

    TextView firstText;
    TextView secondText;
    TextView thirdText;
    TextView fourthText;


    /**
     * This is a back reference to the owning adapter. It is fixed at construction and never
     * reassigned.
     */
    final ProductSortAdapter parent;


    ViewHolder(ProductSortAdapter parent) {
      this.parent = parent;
    }

    public TextView getSecondText() {
        return secondText;
    }

    public void setFirstLayout(LinearLayout firstLayout) {
        this.firstLayout = firstLayout;
    }

    public void setSecondText(TextView secondText) {
        this.secondText = secondText;
    }

    public TextView getFirstText() {
        return firstText;
    }

    public void setSecondLayout(LinearLayout secondLayout) {
        this.secondLayout = secondLayout;
    }

    public void setFirstText(TextView firstText) {
        this.firstText = firstText;
    }

    public TextView getThirdText() {
        return thirdText;
    }

    public void setThirdText(TextView thirdText) {
        this.thirdText = thirdText;
    }

    public LinearLayout getFirstLayout() {
        return firstLayout;
    }


    public void setFourthText(TextView fourthText) {
        this.fourthText = fourthText;
    }


    public LinearLayout getSecondLayout() {
        return secondLayout;
    }


    public TextView getFourthText() {
        return fourthText;
    }

}
