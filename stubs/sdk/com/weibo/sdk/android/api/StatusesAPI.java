/*
 * Stand-in for the Sina Weibo statuses API. Nothing leaves the machine: update() keeps the text
 * in posted where a test can read it and calls the listener once, on the caller's thread:
 * onComplete with the new status ({"idstr":...}), or onError with error_code 20019 when the same
 * text was already posted, as the service answers a repeated post.
 */
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusesAPI {
    /** Texts posted, in order. */
    public static final List<String> posted = Collections.synchronizedList(new ArrayList<String>());

    private final Oauth2AccessToken accessToken;

    public StatusesAPI(Oauth2AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public void update(String content, String lat, String lon, RequestListener listener) {
        int id;
        synchronized (posted) {
            if (posted.contains(content)) {
                id = 0;
            } else {
                posted.add(content);
                id = posted.size();
            }
        }
        try {
            if (id == 0) {
                listener.onError(new WeiboException(new JSONObject()
                        .put("error_code", 20019)
                        .put("error", "repeated weibo text").toString()));
                return;
            }
            JSONObject status = new JSONObject()
                    .put("idstr", String.valueOf(id))
                    .put("text", content);
            if (lat != null && lon != null) {
                status.put("lat", lat).put("lon", lon);
            }
            listener.onComplete(status.toString());
        } catch (JSONException e) {
            listener.onError(new WeiboException(e.getMessage()));
        }
    }
}
