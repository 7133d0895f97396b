/*
 * Stand-in for the WeChat share SDK's API handle. See WXAPIFactory for what the stand-in does.
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

    boolean registerApp(String appId);

    /** The API level of the installed WeChat client; 0 when none is installed. */
    int getWXAppSupportAPI();

    boolean sendReq(SendMessageToWX.Req req);
}
