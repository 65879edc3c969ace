/*
 * Reads recommendation ad rows from the loadrecommend table into AdInfo objects. Each static
 * helper opens a cursor through the inherited query method and prints any exception. It closes the
 * cursor in finally, so callers get an empty or partial list, false or null instead of an error.
 */
package cn.bd.lolmobilebox.db;

import android.content.Context;
import android.database.Cursor;

import cn.bd.lolmobilebox.load.AdInfo;
import cn.bd.lolmobilebox.lib.store.BaseDao;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public final class RecommendDao extends BaseDao<RecommendTable> {

    private static RecommendDao sInstance = null;

    private RecommendDao() {}

    /**
     * Lazily created singleton; the static query helpers below do not use the instance.
     */
    public static RecommendDao getInstance() {
        if (sInstance == null) {
            sInstance = new RecommendDao();
        }
        return sInstance;
    }

    /**
     * Returns every row, highest ggid first, filling only id and img; other AdInfo fields keep
     * their defaults. A failure partway through returns the rows read so far.
     */
    public static List<AdInfo> queryRecommends(
            final Context context) {
        Cursor cursor = null;
        final List<AdInfo> recommends = new ArrayList<AdInfo>();
        try {
            cursor = query(context, RecommendTable.class, null,
                    null, "ggid desc");
            while (cursor != null && cursor.moveToNext()) {
                final AdInfo recommend = new AdInfo();
                recommend.id = cursor.getInt(
                        cursor.getColumnIndex("ggid"));
                recommend.img = cursor.getString(
                        cursor.getColumnIndex("img"));
                recommends.add(recommend);
            }
        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return recommends;
    }

    /**
     * True only if some row has this ggid; since ggid is UNIQUE, at most one row matches. Any
     * query failure reports false.
     */
    public static boolean hasRecord(
            final Context context, final int ggid) {
        Cursor cursor = null;
        boolean has = false;
        try {
            cursor = query(context, RecommendTable.class,
                    "ggid=?",
                    new String[] { String.valueOf(ggid) },
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                has = cursor.getCount() > 0;
            }
        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return has;
    }

    /**
     * Returns one ad whose time window contains the current moment, picked at random among the
     * matches. Returns null when none match or the query fails.
     */
    public static AdInfo queryRandomCurrent(
            final Context context) {
        Cursor cursor = null;
        AdInfo recommend = null;
        try {
            // The current epoch milliseconds are bound as strings against startime and endtime.
            // Both bounds are strict, so an ad is excluded at exactly its start or end time.
            final String currentTime = String
                    .valueOf(System
                            .currentTimeMillis());
            cursor = query(context, RecommendTable.class,
                    "startime<? and endtime>?",
                    new String[] { currentTime,
                            currentTime }, "ggid desc");
            if (cursor != null && cursor.getCount() > 0) {
                // With 3 matches, nextInt(3) gives 0, 1 or 2 and selects that row; ggid desc only
                // fixes which index maps to which row.
                cursor.moveToPosition(new Random()
                        .nextInt(cursor.getCount()));
                recommend = new AdInfo();
                recommend.id = cursor.getInt(
                        cursor.getColumnIndex("ggid"));
                recommend.subject = cursor
                        .getString(cursor
                                .getColumnIndex("subject"));
                recommend.img = cursor
                        .getString(cursor
                                .getColumnIndex("img"));
                recommend.stat = cursor.getInt(
                        cursor.getColumnIndex("stat"));
                recommend.url = cursor
                        .getString(cursor
                                .getColumnIndex("url"));
                recommend.startTime = cursor
                        .getLong(cursor
                                .getColumnIndex(
                                        "startime"));
                recommend.endTime = cursor.getLong(cursor
                        .getColumnIndex("endtime"));
                recommend.pinUrl = cursor.getString(cursor
                        .getColumnIndex("pinurl"));
                recommend.clickPingUrl = cursor
                        .getString(cursor
                                .getColumnIndex(
                                        "clickpingurl"));
                // Only a stored 1 counts as true; any other value gives false.
                recommend.isNow = cursor.getInt(cursor
                        .getColumnIndex("isnow")) == 1 ? true
                        : false;
            }
        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return recommend;
    }

}
