// Stand-in for the Weibo SDK (com.sina.weibo.sdk), which no registry here serves.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.sina.weibo.sdk.api.WebpageObject;

/**
 * Stand-in for the Weibo SDK's factory (com.sina.weibo.sdk.api.share.WeiboShareSDK). The handle it
 * makes answers from the PackageManager (is Weibo installed) and hands a share to the Weibo
 * package as an ACTION_SEND Intent carrying the page's title, text, link, thumbnail and id.
 */
public final class WeiboShareSDK {

    static final String WEIBO_PACKAGE = "com.sina.weibo";

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new Api(context, appKey);
    }

    private static final class Api implements IWeiboShareAPI {

        private final Context context;

        private final String appKey;

        Api(Context context, String appKey) {
            this.context = context;
            this.appKey = appKey;
        }

        @Override
        public boolean registerApp() {
            try {
                context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean sendRequest(Activity activity, SendMessageToWeiboRequest request) {
            if (!registerApp() || request.message == null || request.message.mediaObject == null) {
                return false;
            }
            WebpageObject page = request.message.mediaObject;
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setPackage(WEIBO_PACKAGE);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, page.title);
            intent.putExtra(Intent.EXTRA_TEXT, page.defaultText + " " + page.actionUrl);
            intent.putExtra("description", page.description);
            intent.putExtra("actionUrl", page.actionUrl);
            intent.putExtra("thumbData", page.thumbData);
            intent.putExtra("identify", page.identify);
            intent.putExtra("transaction", request.transaction);
            intent.putExtra("appKey", appKey);
            activity.startActivity(intent);
            return true;
        }
    }
}
