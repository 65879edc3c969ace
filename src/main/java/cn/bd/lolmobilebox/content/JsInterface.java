/*
 * Bridge that page JavaScript calls as YueDu. listenEvent takes a JSON string holding an event
 * type mt and a URL-encoded JSON payload d. For enter_info it copies the content id, title and
 * share title into the activity, then posts ShareInfoTask to update the title bar.
 */
package cn.bd.lolmobilebox.content;

import android.webkit.JavascriptInterface;

import cn.bd.lolmobilebox.lib.util.StringUtils;

import java.net.URLDecoder;

import org.json.JSONObject;

public class JsInterface {
    final ContentH5DetailActivity activity;

    public JsInterface(ContentH5DetailActivity activity) {
        this.activity = activity;
    }

    /**
     * WebView calls this on a background thread rather than the UI thread; the title bar change is
     * posted as a task instead of being applied here.
     */
    @JavascriptInterface
    public void listenEvent(String json) {
        if (StringUtils.isEmpty(json)) {
            return;
        }

        try {
            JSONObject object = new JSONObject(json);
            String mt = object.optString("mt");
            String d = object.optString("d");
            // Matches mt case-insensitively. For example, d = "%7B%22content_id%22%3A%2242%22%7D"
            // decodes to {"content_id":"42"} and sets contentId to 42; a missing title leaves
            // title as "".
            if (mt.equalsIgnoreCase("enter_info") && (!StringUtils.isEmpty(d))) {
                String dJson = URLDecoder.decode(d, "UTF-8");
                JSONObject dJsonObj = new JSONObject(dJson);
                String contentIdStr = dJsonObj.optString("content_id");
                if (!StringUtils.isEmpty(contentIdStr)) {
                    // A non-numeric content_id throws NumberFormatException. The catch below then
                    // skips the title updates and the posted task.
                    activity.contentId = Integer.parseInt(contentIdStr);
                }
                activity.title = dJsonObj.optString("title");
                activity.shareTitle = dJsonObj.optString("share_title");
                // An empty share_title falls back to the title from the same event.
                if (StringUtils.isEmpty(activity.shareTitle)) {
                    activity.shareTitle = activity.title;
                }
                activity.postTask(new ShareInfoTask(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
