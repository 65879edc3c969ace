/*
 * Handles downloads by asking another app to view the download URL instead of fetching it here;
 * only the URL is used. If no app accepts the intent, the exception is printed and nothing else
 * happens.
 */
package cn.bd.lolmobilebox.common;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

public final class WebDownloadHandler implements DownloadListener {

    final WebViewActivity activity;

    public WebDownloadHandler(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition,
                                      String mimetype, long contentLength) {
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
