/*
 * currentUrl is the state shared by all loads of one view: each request sets it, setImageResource
 * clears it, and a finished load is shown only if its URL still matches it. So a view reused in a
 * list shows only its latest image. Loading goes through ImageCacheManager first and downloads
 * only on a miss.
 */
package cn.bd.lolmobilebox.lib.imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.bd.lolmobilebox.lib.util.NetworkUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * ImageView that shows a network image: the cache or the network is read on a background thread,
 * the result shown on the main thread. Until then (or when loading fails) the view keeps what it
 * showed, e.g. the placeholder given to setImageUrl.
 */
public class SmartImageView extends ImageView {

    /**
     * Three daemon threads shared by every view, so at most three images load at once and the
     * threads do not keep the process alive.
     */
    private static final ExecutorService LOADER = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "SmartImageView");
            thread.setDaemon(true);
            return thread;
        }
    });

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    // The last URL asked for; a recycled row drops results of the URLs it showed before.
    private String currentUrl;

    public SmartImageView(Context context) {
        super(context);
    }

    public SmartImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setImageResource(int resId) {
        // A resource set directly replaces any load still running.
        currentUrl = null;
        super.setImageResource(resId);
    }

    public void setImageUrl(String url, int placeholderRes) {
        // The placeholder must come first: setImageResource clears currentUrl, so calling it after
        // loadImage would drop the load.
        setImageResource(placeholderRes);
        loadImage(url);
    }

    public void loadImage(String url) {
        loadImageWithCallback(url, null);
    }

    public void loadImageWithCallback(final String url, final SmartImageCallback callback) {
        // Set even for an empty URL, so an empty URL also drops any earlier load still running.
        currentUrl = url;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Taken here on the main thread, before the work moves to the pool.
        final Context context = getContext();
        LOADER.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(context, url);
                // A failed download or undecodable bytes end here; the placeholder stays and the
                // callback is not called.
                if (bitmap == null) {
                    return;
                }
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        // E.g. a row asked for A, then B; A finishes late, currentUrl is B, so A
                        // is dropped.
                        if (!url.equals(currentUrl)) {
                            return;
                        }
                        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
                        setImageDrawable(drawable);
                        if (callback != null) {
                            callback.onResourceReady(drawable);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap load(Context context, String url) {
        ImageCacheManager cache = ImageCacheManager.getInstance(context);
        ImageCacheKey key = ImageCacheKey.fromUrl(url);
        CacheResult cached = cache.get(key);
        if (cached.isAvailable()) {
            return cached.fromMemory ? cached.memoryValue : cached.diskValue;
        }
        // Only on a cache miss; the bytes are cached together with the decoded bitmap only if
        // decoding succeeded.
        byte[] data = NetworkUtils.download(context, url);
        Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap != null) {
            cache.put(key, data, bitmap);
        }
        return bitmap;
    }
}
