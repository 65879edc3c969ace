// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi), which no registry here serves.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Stand-in for the WeChat SDK's factory (com.tencent.mm.sdk.openapi.WXAPIFactory). The handle it
 * makes answers from the PackageManager (is WeChat installed; its version code is taken as the
 * supported API level) and hands a share to the WeChat package as an ACTION_SEND Intent carrying
 * the message's title, description, link, thumbnail, scene and transaction.
 */
public final class WXAPIFactory {

    static final String WECHAT_PACKAGE = "com.tencent.mm";

    /**
     * checkSignature is ignored in this stub; in the SDK, true makes it verify WeChat's signing
     * certificate.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new Api(context, appId);
    }

    private static final class Api implements IWXAPI {

        private final Context context;

        private String appId;

        Api(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        private PackageInfo wechat() {
            try {
                return context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            return isWXAppInstalled();
        }

        @Override
        public boolean isWXAppInstalled() {
            return wechat() != null;
        }

        @Override
        public int getWXAppSupportAPI() {
            PackageInfo info = wechat();
            return info == null ? 0 : info.versionCode;
        }

        @Override
        public boolean sendReq(SendMessageToWX.Req req) {
            // There is no checkArgs as in the SDK: only a missing WeChat, request or message gives
            // false.
            if (!isWXAppInstalled() || req == null || req.message == null) {
                return false;
            }
            WXMediaMessage message = req.message;
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setPackage(WECHAT_PACKAGE);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, message.title);
            intent.putExtra(Intent.EXTRA_TEXT,
                    message.mediaObject == null ? null : message.mediaObject.webpageUrl);
            intent.putExtra("description", message.description);
            intent.putExtra("thumbData", message.thumbData);
            intent.putExtra("scene", req.scene);
            intent.putExtra("transaction", req.transaction);
            intent.putExtra("appId", appId);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        }
    }
}
