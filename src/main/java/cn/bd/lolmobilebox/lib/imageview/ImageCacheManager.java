package cn.bd.lolmobilebox.lib.imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;

import cn.bd.lolmobilebox.lib.util.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The images SmartImageView loaded: decoded bitmaps in memory, the downloaded bytes in the images
 * folder.
 */
public final class ImageCacheManager {

    private static ImageCacheManager instance;

    private final Context context;

    private final LruCache<String, Bitmap> memory;

    private ImageCacheManager(Context context) {
        this.context = context;
        // An eighth of the heap, counted in bytes.
        memory = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Bytes per row times rows, the same unit as the heap-based limit.
                return value.getRowBytes() * value.getHeight();
            }
        };
    }

    public static synchronized ImageCacheManager getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so the single instance holds no activity.
            instance = new ImageCacheManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Memory first, then the file; a bitmap read from the file is kept in memory too.
     */
    public CacheResult get(ImageCacheKey key) {
        CacheResult result = new CacheResult();
        result.memoryValue = memory.get(key.url);
        result.fromMemory = result.memoryValue != null;
        if (!result.fromMemory) {
            File file = new File(StorageUtils.getImagesDir(context), key.fileName);
            // With no file, both values stay null and isAvailable is false.
            if (file.isFile()) {
                result.diskValue = BitmapFactory.decodeFile(file.getAbsolutePath());
                if (result.diskValue != null) {
                    // A bitmap read from the file is put in memory, so the next get skips the file
                    // read and decode.
                    memory.put(key.url, result.diskValue);
                }
            }
        }
        return result;
    }

    void put(ImageCacheKey key, byte[] data, Bitmap bitmap) {
        // The bitmap goes into memory first, so it is cached even if the file write fails.
        memory.put(key.url, bitmap);
        FileOutputStream out = null;
        try {
            // The downloaded bytes are written rather than the bitmap, so the file keeps the
            // original encoding.
            out = new FileOutputStream(new File(StorageUtils.getImagesDir(context), key.fileName));
            out.write(data);
        } catch (IOException e) {
            // Without a writable folder the image stays in memory only.
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
