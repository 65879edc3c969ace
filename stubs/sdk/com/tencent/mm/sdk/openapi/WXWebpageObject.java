// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi), which no registry here serves.
package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's web page object (com.tencent.mm.sdk.openapi.WXWebpageObject):
 * the link of a shared page.
 */
public class WXWebpageObject {

    /**
     * This class implements no IMediaObject, unlike the SDK's.
     */
    public String webpageUrl;
}
