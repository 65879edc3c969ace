/*
 * Feeds page-load progress and file-pick requests from a WebViewActivity's WebView back into that
 * activity. Progress drives the activity's progress bar. The two simpler openFileChooser forms
 * store the WebView's callback in filePathCallback and start a system chooser that
 * onActivityResult answers. The three-argument form hands the request to a new FileChooser
 * instead.
 */
package cn.bd.lolmobilebox.common;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import cn.bd.lolmobilebox.R;

public final class WebChromeHandler extends WebChromeClient {

    final WebViewActivity activity;

    public WebChromeHandler(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(WebView view, int progress) {

        // At 100 the bar is hidden; any lower value shows the bar and sets its level.
        if (progress >= 100) {
            if (activity.progressBar != null) {
                activity.progressBar.setVisibility(View.GONE);
            }
        } else {
            if (activity.progressBar != null) {
                activity.progressBar.setVisibility(View.VISIBLE);
                activity.progressBar.setProgress(progress);
            }
        }

        activity.webView.requestFocus();
    }

    public final void openFileChooser(ValueCallback<Uri> uploadMsg) {
        activity.filePathCallback = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        // onActivityResult sends every request code other than FileChooser.REQUEST_CODE to
        // filePathCallback.
        activity.startActivityForResult(
                Intent.createChooser(i, activity.getString(R.string.share_choose)),
                0);
    }

    public final void openFileChooser(ValueCallback uploadMsg, String acceptType) {
        activity.filePathCallback = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        activity.startActivityForResult(
                Intent.createChooser(i, activity.getString(R.string.share_choose)),
                0);
    }

    public final void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType,
                                      String capture) {
        // This replaces any earlier chooser; onDestroy cancels it if it has not finished.
        activity.fileChooser = new FileChooser(activity);
        activity.fileChooser.open(uploadMsg, acceptType, capture);
    }


}
