/*
 * Sorts period strings by the day count that activity.parseDaysFromPeriod returns for each,
 * shortest first; compare casts both raw arguments to String.
 */
package com.rendator.insurance.activity;

import java.util.Comparator;

public class StringComparator implements Comparator {

    final BaseActivity activity;

    protected StringComparator(BaseActivity activity) {
        this.activity = activity;
    }

    public int compareStrings(String a, String b) {
        //按照时间升序(从小到大)排列
        int daysOfB = activity.parseDaysFromPeriod(b);
        // For example, 7 days against 30 days gives 7 - 30 = -23, so the shorter period sorts
        // first.
        return activity.parseDaysFromPeriod(a) - daysOfB;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        String left = (String) lhs;
        String right = (String) rhs;
        return compareStrings(left, right);
    }
}
