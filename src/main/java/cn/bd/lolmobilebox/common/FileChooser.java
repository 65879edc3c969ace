package cn.bd.lolmobilebox.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import cn.bd.lolmobilebox.R;

/**
 * One pick for a page's upload field: starts a picker for request code 1024 and hands the chosen
 * Uri, or null, to the page once.
 */
final class FileChooser {

    static final int REQUEST_CODE = 1024;

    private final WebViewActivity activity;

    private ValueCallback<Uri> callback;

    /**
     * Set by the first result. Later results return early, so the page's callback runs at most
     * once.
     */
    private boolean done;

    FileChooser(WebViewActivity activity) {
        this.activity = activity;
    }

    /**
     * The accept type becomes the picker's type (any type when empty); capture is not used.
     */
    void open(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        // The callback is kept until a result arrives, including the one sent at once when no
        // picker can be started.
        callback = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
        try {
            activity.startActivityForResult(
                    Intent.createChooser(i, activity.getString(R.string.share_choose)),
                    REQUEST_CODE);
        } catch (Exception e) {
            // No picker: the page gets its null at once.
            onResult(Activity.RESULT_CANCELED, null);
        }
    }

    void onResult(int resultCode, Intent data) {
        if (done) {
            return;
        }
        done = true;
        // A cancelled pick, or a result with no intent, hands null to the page.
        Uri uri = (data != null && resultCode == Activity.RESULT_OK) ? data.getData() : null;
        if (callback != null) {
            callback.onReceiveValue(uri);
            // Cleared so nothing else reaches the page's callback after it has been answered.
            callback = null;
        }
    }

    boolean isDone() {
        return done;
    }
}
