/*
 * Sorts InsuranceProduct objects by sell price from cheapest to dearest; compare casts both raw
 * arguments and hands them to compareItems.
 */
package com.rendator.insurance.activity;

import com.rendator.insurance.model.InsuranceProduct;

import java.util.Comparator;

public class ItemComparator implements Comparator {

    final BaseActivity activity;

    protected ItemComparator(BaseActivity activity) {
        this.activity = activity;
    }
    public int compareItems(InsuranceProduct a, InsuranceProduct b) {
        int reVal = 0;
        try{
            // Cheaper a gives a negative result, e.g. 30 - 50 = -20. Any exception, such as a null
            // product, makes the pair compare as equal.
            reVal = (a.getSellPrice()) - (b.getSellPrice());
        }catch(Exception e){
            reVal = 0;
        }

        return reVal;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        InsuranceProduct left = (InsuranceProduct) lhs;
        InsuranceProduct right = (InsuranceProduct) rhs;
        return compareItems(left,right);
    }
}
