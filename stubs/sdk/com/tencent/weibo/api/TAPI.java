/*
 * Stand-in for the Tencent Weibo posting API. Nothing leaves the machine: add() accepts a post
 * from a signed-in OAuthV1 (see OAuthV1), keeps it in posted where a test can read it, and answers
 * the JSON reply the app reads (ret 0 = posted; ret 3 = not signed in; ret 4 = empty text).
 */
package com.tencent.weibo.api;

import com.tencent.weibo.oauthv1.OAuthV1;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TAPI {
    /** Texts posted, in order. */
    public static final List<String> posted = Collections.synchronizedList(new ArrayList<String>());

    private final String version;
    private boolean shutdown;

    public TAPI(String version) {
        this.version = version;
    }

    public String add(OAuthV1 oauth, String format, String content, String clientIp) throws Exception {
        if (shutdown) {
            throw new IllegalStateException("connection shut down");
        }
        if (oauth == null || !oauth.isAuthorized()) {
            return "{\"ret\":3,\"errcode\":0,\"msg\":\"not signed in\"}";
        }
        if (content == null || content.trim().length() == 0) {
            return "{\"ret\":4,\"errcode\":0,\"msg\":\"empty text\"}";
        }
        int id;
        synchronized (posted) {
            posted.add(content);
            id = posted.size();
        }
        return "{\"ret\":0,\"errcode\":0,\"msg\":\"ok\",\"data\":{\"id\":\"" + id + "\",\"time\":"
                + System.currentTimeMillis() / 1000 + "}}";
    }

    public void shutdownConnection() {
        shutdown = true;
    }
}
