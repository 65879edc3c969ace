package cn.bd.lolmobilebox.lib.imageview;

import android.graphics.Bitmap;

/**
 * What ImageCacheManager found for a key: the bitmap from memory, or the one decoded from its file.
 */
public final class CacheResult {

    public boolean fromMemory;

    public Bitmap memoryValue;

    public Bitmap diskValue;

    public boolean isAvailable() {
        // Only the field that fromMemory points at is checked. The other field is ignored.
        return fromMemory ? memoryValue != null : diskValue != null;
    }
}
