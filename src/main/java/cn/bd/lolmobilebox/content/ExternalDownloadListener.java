/*
 * Hands any download the WebView meets to another app by firing an ACTION_VIEW intent for the
 * download url; the mime type and length are ignored.
 */
package cn.bd.lolmobilebox.content;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

public final class ExternalDownloadListener implements DownloadListener {

    final ContentH5DetailActivity activity;
    public ExternalDownloadListener(ContentH5DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition,
            String mimetype, long contentLength) {
        // Starting the intent can fail, for example with ActivityNotFoundException when no app
        // handles the url; the exception is printed and the download is dropped.
        try {
            Uri uri = Uri.parse(url);
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(browserIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
