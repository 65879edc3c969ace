/*
 * Takes over every link the WebView follows. The URL is stored as the activity's current url, its
 * cookie is set, and the page is loaded with the app parameter added.
 */
package cn.bd.lolmobilebox.common;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.bd.lolmobilebox.lib.util.LogUtils;

public final class WebPageClient extends WebViewClient {

    final WebViewActivity activity;

    public WebPageClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.clearFocus();

        LogUtils.info(WebViewActivity.class.getSimpleName(), "url:" + url);

        // 登录和注册页面不在此处加载
        if (url.indexOf("member.php?mod=logging&action=login") <= 0
                && url.indexOf("member.php?mod=register") <= 0) {
            activity.url = url;

            activity.syncCookies(activity.url, activity.extraParams);
            view.loadUrl(WebViewActivity.appendAppParam(activity.url));
        }

        // Returning true stops the WebView's own load, so URLs skipped above are not opened at
        // all.
        return true;
    }
}
