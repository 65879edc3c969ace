// Stand-in for the QQ SDK (com.tencent.tauth), which no registry here serves.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the QQ SDK's entry point (com.tencent.tauth.Tencent), which is served by no
 * registry here: only the calls this app makes. A share goes to the QQ package as an ACTION_SEND
 * Intent carrying the caller's bundle (req_type, title, summary, targetUrl, ...) plus "share_to"
 * ("qq" or "qzone"); the listener argument is not called.
 */
public class Tencent {

    static final String QQ_PACKAGE = "com.tencent.mobileqq";

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /**
     * The SDK types listener as an IUiListener; here any Object is taken.
     */
    public void shareToQQ(Activity activity, Bundle params, Object listener) {
        share(activity, params, "qq");
    }

    public void shareToQzone(Activity activity, Bundle params, Object listener) {
        share(activity, params, "qzone");
    }

    private void share(Activity activity, Bundle params, String target) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(QQ_PACKAGE);
        intent.setType("text/plain");
        intent.putExtras(params);
        intent.putExtra(Intent.EXTRA_SUBJECT, params.getString("title"));
        intent.putExtra(Intent.EXTRA_TEXT, params.getString("targetUrl"));
        intent.putExtra("share_to", target);
        intent.putExtra("appId", appId);
        activity.startActivity(intent);
    }
}
