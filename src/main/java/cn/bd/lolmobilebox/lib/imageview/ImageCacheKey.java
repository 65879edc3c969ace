package cn.bd.lolmobilebox.lib.imageview;

import cn.bd.lolmobilebox.lib.util.Md5Utils;

/**
 * Names one image in the cache: the URL in memory, its MD5 as the file name on disk.
 */
public final class ImageCacheKey {

    final String url;

    final String fileName;

    private ImageCacheKey(String url) {
        this.url = url;
        // The same URL always gives the same file name, so files found in later runs still match.
        this.fileName = Md5Utils.md5(url);
    }

    public static ImageCacheKey fromUrl(String url) {
        return new ImageCacheKey(url);
    }
}
