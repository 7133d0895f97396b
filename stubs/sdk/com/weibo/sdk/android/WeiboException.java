/*
 * Stand-in for the Sina Weibo SDK's error: its message is the JSON error reply
 * ({"error_code":N,...}) that the app parses.
 */
package com.weibo.sdk.android;

public class WeiboException extends Exception {
    private static final long serialVersionUID = 1L;

    public WeiboException(String message) {
        super(message);
    }
}
