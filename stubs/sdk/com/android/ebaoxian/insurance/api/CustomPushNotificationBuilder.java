/*
 * Stand-in for the push SDK's custom notification layout, with the drawable fields the app sets
 * (no push service here shows notifications).
 */
package com.android.ebaoxian.insurance.api;

import android.content.Context;

public class CustomPushNotificationBuilder {
    public int statusBarDrawable;
    public int layoutIconDrawable;

    public CustomPushNotificationBuilder(Context context, int layoutRes, int iconViewId,
            int titleViewId, int textViewId) {
    }
}
