/*
 * Stores each title the WebView reports into pageTitle, which ShareTask uses as its share title
 * fallback.
 */
package cn.bd.lolmobilebox.content;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class TitleChromeClient extends WebChromeClient {

    final ContentH5DetailActivity activity;
    public TitleChromeClient(ContentH5DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        activity.pageTitle = title;
    }
}
