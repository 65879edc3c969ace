// Stand-in for the Weibo SDK (com.sina.weibo.sdk), which no registry here serves.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;

/**
 * Stand-in for the Weibo SDK's share handle (com.sina.weibo.sdk.api.share.IWeiboShareAPI): only
 * the calls this app makes. WeiboShareSDK makes the instance.
 */
public interface IWeiboShareAPI {

    boolean registerApp();

    boolean sendRequest(Activity activity, SendMessageToWeiboRequest request);
}
