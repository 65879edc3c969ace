// Stand-in for the Weibo SDK (com.sina.weibo.sdk), which no registry here serves.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the Weibo SDK's web page object (com.sina.weibo.sdk.api.WebpageObject), which is
 * served by no registry here: the shared page's id, texts, link and thumbnail (kept as JPEG bytes).
 */
public class WebpageObject {

    public String identify;

    public String title;

    public String description;

    public String actionUrl;

    public String defaultText;

    public byte[] thumbData;

    public void setThumbImage(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        thumbData = out.toByteArray();
    }
}
