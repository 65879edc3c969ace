/*
 * Keeps link navigation inside the WebView and tracks the current link for sharing and cookies.
 */
package cn.bd.lolmobilebox.content;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class DetailWebViewClient extends WebViewClient {
    final ContentH5DetailActivity activity;
    public DetailWebViewClient(ContentH5DetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Records the raw url as shareUrl and sets the srctype cookie for it. It then loads the url
     * with the app marker appended. Returning true tells the WebView this class has handled the
     * load.
     */
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.clearFocus();
        activity.shareUrl = url;
        activity.syncCookie(url, activity.srcTypeParam);
        view.loadUrl(ContentH5DetailActivity.appendAppParam(url));
        return true;
    }
}
