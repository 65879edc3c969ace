package cn.bd.lolmobilebox.lib.imageview;

import android.graphics.Bitmap;

public final class BitmapUtils {

    /**
     * Scales to width x height; a size of 0 or less follows the other one, keeping the aspect
     * ratio. With both 0 or less the bitmap is returned as is.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        int srcWidth = bitmap.getWidth();
        int srcHeight = bitmap.getHeight();
        if (width <= 0 && height <= 0) {
            return bitmap;
        }
        if (width <= 0) {
            // This keeps the ratio: a 200x100 source asked for height 50 gives width 100, and
            // never less than 1 px.
            width = Math.max(1, srcWidth * height / srcHeight);
        } else if (height <= 0) {
            // A 100x200 source asked for width 50 gives height 100.
            height = Math.max(1, srcHeight * width / srcWidth);
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
