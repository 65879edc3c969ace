// Stand-in for the Weibo SDK (com.sina.weibo.sdk), which no registry here serves.
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMessage;

/**
 * Stand-in for the Weibo SDK's send request (com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest).
 */
public class SendMessageToWeiboRequest {

    public String transaction;

    public WeiboMessage message;
}
