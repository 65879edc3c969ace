// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi), which no registry here serves.
package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's send request (com.tencent.mm.sdk.openapi.SendMessageToWX.Req):
 * a message and the scene it goes to.
 */
public final class SendMessageToWX {

    /**
     * Unlike the SDK's Req, this one extends no BaseReq and has no checkArgs.
     */
    public static class Req {

        /* 发给好友会话 */
        public static final int WXSceneSession = 0;

        /* 发到朋友圈 */
        public static final int WXSceneTimeline = 1;

        public String transaction;

        public WXMediaMessage message;

        public int scene;
    }
}
