/*
 * Stand-in for the push SDK's custom notification layout: it only keeps the layout, the view ids
 * and the drawables the app gives it (no push service here shows notifications).
 */
package com.android.ebaoxian.insurance.api;

import android.content.Context;

public class CustomPushNotificationBuilder {
    public final int layoutRes;
    public final int iconViewId;
    public final int titleViewId;
    public final int textViewId;
    public int statusBarDrawable;
    public int layoutIconDrawable;

    public CustomPushNotificationBuilder(Context context, int layoutRes, int iconViewId,
            int titleViewId, int textViewId) {
        this.layoutRes = layoutRes;
        this.iconViewId = iconViewId;
        this.titleViewId = titleViewId;
        this.textViewId = textViewId;
    }
}
