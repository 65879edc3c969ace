// Stand-in for the Weibo SDK (com.sina.weibo.sdk), which no registry here serves.
package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Weibo SDK's message (com.sina.weibo.sdk.api.WeiboMessage): the shared page.
 */
public class WeiboMessage {

    public WebpageObject mediaObject;
}
