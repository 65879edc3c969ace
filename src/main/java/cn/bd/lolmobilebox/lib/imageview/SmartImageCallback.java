package cn.bd.lolmobilebox.lib.imageview;

import android.graphics.drawable.Drawable;

/**
 * Told on the main thread when a SmartImageView has shown the image it loaded.
 */
public abstract class SmartImageCallback {

    /**
     * Receives the drawable that was just set on the view.
     */
    public abstract void onResourceReady(Drawable resource);
}
