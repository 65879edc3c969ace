// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi), which no registry here serves.
package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's API handle (com.tencent.mm.sdk.openapi.IWXAPI), which is served
 * by no registry here: only the calls this app makes. WXAPIFactory makes the instance.
 */
public interface IWXAPI {

    /**
     * Takes only a SendMessageToWX.Req here; the SDK's sendReq takes any BaseReq.
     */
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    int getWXAppSupportAPI();

    boolean sendReq(SendMessageToWX.Req req);
}
