/*
 * Opens the share popup anchored to the clicked view, using the activity's current share title and
 * share url.
 */
package cn.bd.lolmobilebox.content;

import android.view.View;

import cn.bd.lolmobilebox.lib.util.StringUtils;

final class ShareTask implements Runnable {
    final ContentH5DetailActivity activity;
    final View view;
    ShareTask(ContentH5DetailActivity activity, View v) {
        this.activity = activity;
        this.view = v;
    }
    @Override
    public final void run() {
        // Falls back to the WebView-reported title when the page sent no share title. The fallback
        // is stored, so later shares keep it.
        if (StringUtils.isEmpty(activity.shareTitle)) {
            activity.shareTitle = activity.pageTitle;
        }
        activity.sharePopupWindow.show(view, activity.shareTitle, activity.shareUrl, 1);
    }
}
