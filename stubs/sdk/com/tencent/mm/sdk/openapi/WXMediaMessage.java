// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi), which no registry here serves.
package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's message (com.tencent.mm.sdk.openapi.WXMediaMessage): what a share
 * shows in WeChat.
 */
public class WXMediaMessage {

    /**
     * Typed WXWebpageObject in this stub; the SDK's field takes any IMediaObject.
     */
    public WXWebpageObject mediaObject;

    public String title;

    public String description;

    public byte[] thumbData;
}
