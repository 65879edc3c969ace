package cn.bd.lolmobilebox.load;

import android.content.Context;

import cn.bd.lolmobilebox.lib.util.Md5Utils;
import cn.bd.lolmobilebox.lib.util.StorageUtils;
import cn.bd.lolmobilebox.lib.util.StringUtils;

import java.io.File;

/**
 * Names the file that holds an ad's image, in the loading image directory.
 */
public final class AdImageCache {

    /**
     * The file named after the image URL, whether or not it is downloaded yet; null when the ad
     * has no image.
     */
    public static File getCachedFile(Context context, AdInfo ad) {
        if (ad == null || StringUtils.isEmpty(ad.img)) {
            return null;
        }
        // The file name is the MD5 of the URL, so a URL always maps to the same file and a new
        // image URL to a new file.
        return new File(StorageUtils.getLoadingImageDir(context), Md5Utils.md5(ad.img));
    }
}
