/*
 * Stand-in for the statistics SDK.
 * Nothing is sent anywhere: it keeps the events tracked, the channel and the page now resumed
 * where a test can read them.
 */
package com.baidu.mobstat;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StatService {
    /** Event ids in the order tracked. */
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    public static volatile String channel;
    /** Class name of the page now resumed, or null after its pause. */
    public static volatile String currentPage;

    private StatService() {
    }

    public static void onEvent(Context context, String eventId, String label, int count) {
        for (int i = 0; i < count; i++) {
            events.add(eventId);
        }
    }

    /** Page resumed. */
    public static void onResume(Context context) {
        currentPage = context.getClass().getName();
    }

    /** Page paused. */
    public static void onPause(Context context) {
        currentPage = null;
    }

    /** Sets the channel. */
    public static void setAppChannel(String channelName) {
        channel = channelName;
    }
}
