/*
 * Stand-in for the WeChat share SDK's factory. No WeChat client runs here: the handle answers a
 * client level that supports moments (supportApi, which a test may lower, 0 meaning not installed)
 * and keeps the requests sent where a test can read them.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WXAPIFactory {
    /** The level the stand-in client reports; 0x21020001 is the first that shares to moments. */
    public static volatile int supportApi = 0x21020001;
    /** Share requests in the order sent. */
    public static final List<SendMessageToWX.Req> sent = Collections.synchronizedList(new ArrayList<SendMessageToWX.Req>());

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new Api();
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    private static class Api implements IWXAPI {
        @Override
        public boolean registerApp(String appId) {
            return appId != null && appId.length() > 0;
        }

        @Override
        public int getWXAppSupportAPI() {
            return supportApi;
        }

        @Override
        public boolean sendReq(SendMessageToWX.Req req) {
            if (supportApi == 0 || req == null || req.message == null) {
                return false;
            }
            sent.add(req);
            return true;
        }
    }
}
