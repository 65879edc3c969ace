/*
 * Runs on its own thread with a parsed ad list from AdLoader. For each ad in order, it builds a
 * loadrecommend row, updates the row with that ggid or inserts a new one, and then fetches the
 * image if its cache file does not exist. Each ad has its own try, so a failure on one ad is
 * printed and the loop moves on to the next.
 */
package cn.bd.lolmobilebox.load;

import android.content.ContentValues;
import android.content.Context;

import cn.bd.lolmobilebox.db.RecommendDao;
import cn.bd.lolmobilebox.db.RecommendTable;
import cn.bd.lolmobilebox.lib.store.db.DbManager;
import cn.bd.lolmobilebox.lib.util.NetworkUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * Stores each ad in loadrecommend (updating the row of a known ggid) and downloads each image
 * that is not cached yet into AdImageCache's file.
 */
final class AdSaveTask implements Runnable {

    /**
     * AdLoader passes the application context, so the task holds no Activity while it runs.
     */
    final Context context;
    final List<AdInfo> ads;

    AdSaveTask(Context context, List<AdInfo> ads) {
        this.context = context;
        this.ads = ads;
    }

    @Override
    public final void run() {
        for (AdInfo ad : ads) {
            try {
                ContentValues values = new ContentValues();
                values.put("ggid", ad.id);
                values.put("subject", ad.subject);
                values.put("img", ad.img);
                values.put("stat", ad.stat);
                values.put("url", ad.url);
                values.put("startime", ad.startTime);
                values.put("endtime", ad.endTime);
                values.put("pinurl", ad.pinUrl);
                values.put("clickpingurl", ad.clickPingUrl);
                // Looking up by ggid keeps one row per ad: a repeated ggid overwrites the stored
                // fields instead of adding a row.
                if (RecommendDao.hasRecord(context, ad.id)) {
                    DbManager.update(context, RecommendTable.class, values, "ggid=?",
                            new String[] { String.valueOf(ad.id) });
                } else {
                    DbManager.insert(context, RecommendTable.class, values);
                }
                File file = AdImageCache.getCachedFile(context, ad);
                // A file that exists counts as cached and is not fetched again; a null file means
                // the ad has no image address.
                if (file != null && !file.exists()) {
                    byte[] bytes = NetworkUtils.download(context, ad.img);
                    // A failed download leaves no file behind, so a later run tries it again.
                    if (bytes != null) {
                        // Written under a temporary name first, so a half-written image is never
                        // taken as cached.
                        File temp = new File(file.getPath() + ".tmp");
                        FileOutputStream fos = new FileOutputStream(temp);
                        try {
                            fos.write(bytes);
                        } finally {
                            // Closing in finally releases the stream even when write throws; the
                            // exception then reaches the catch below and the rename is skipped.
                            fos.close();
                        }
                        temp.renameTo(file);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
