/*
 * Stand-in for the (repackaged) push SDK. There is no push service here: it keeps the alias and
 * tags the app hands it where a test can read them, and
 * names the broadcast actions and extras that the app's JpushReceiver reads. A test sends those
 * broadcasts itself.
 */
package com.android.ebaoxian.insurance.api;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "com.android.ebaoxian.insurance.api.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "com.android.ebaoxian.insurance.api.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "com.android.ebaoxian.insurance.api.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "com.android.ebaoxian.insurance.api.intent.NOTIFICATION_OPENED";

    public static final String EXTRA_EXTRA = "com.android.ebaoxian.insurance.api.EXTRA";
    public static final String EXTRA_NOTIFICATION_TITLE = "com.android.ebaoxian.insurance.api.NOTIFICATION_TITLE";
    public static final String EXTRA_ALERT = "com.android.ebaoxian.insurance.api.ALERT";
    public static final String EXTRA_MESSAGE = "com.android.ebaoxian.insurance.api.MESSAGE";

    public static volatile String alias;
    public static volatile Set<String> tags;

    private JPushInterface() {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void setPushNotificationBuilder(Integer id, CustomPushNotificationBuilder builder) {
    }

    public static void setAliasAndTags(Context context, String alias, Set<String> tags) {
        JPushInterface.alias = alias;
        JPushInterface.tags = tags == null ? null : new HashSet<String>(tags);
    }
}
