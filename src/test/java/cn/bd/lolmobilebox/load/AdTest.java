/*
 * Covers the loading ad from server to screen. LoadingActivity's loader fetches /v1/ad/loading,
 * stores rows that RecommendDao and the content provider read, and caches the image through
 * AdImageCache. AdSplashActivity shows a current ad, reports its pin and click URLs, and opens
 * MainActivity and then the queued pages. Tests seed rows directly with storeAd to control time
 * windows and missing images, and drive timers by advancing the main looper with idleFor. started
 * drains a shadow's started intents into start order, and names turns them into class names for
 * list comparison.
 */
package cn.bd.lolmobilebox.load;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import cn.bd.lolmobilebox.ActivityRouter;
import cn.bd.lolmobilebox.AdSplashActivity;
import cn.bd.lolmobilebox.LoadingActivity;
import cn.bd.lolmobilebox.MainActivity;
import cn.bd.lolmobilebox.R;
import cn.bd.lolmobilebox.ServerTestBase;
import cn.bd.lolmobilebox.common.WebViewActivity;
import cn.bd.lolmobilebox.db.RecommendDao;
import cn.bd.lolmobilebox.db.RecommendTable;
import cn.bd.lolmobilebox.lib.store.db.DbManager;
import cn.bd.lolmobilebox.lib.store.table.RequestCacheTable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The loading ads: stored from the server by the loading page, shown by the ad splash.
 */
@RunWith(RobolectricTestRunner.class)
public class AdTest extends ServerTestBase {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Reports external storage as mounted for every test.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** The loading page's AdLoader stores the server's ad (ggid 102) and downloads its image. */
    private AdInfo loadServerAd() throws Exception {
        // Only create() is run, so the wait below ends only if the loader's work starts from
        // onCreate.
        Robolectric.buildActivity(LoadingActivity.class).create();
        // The wait ends once a current ad is stored and its image file exists.
        waitUntil(() -> {
            File file = AdImageCache.getCachedFile(app, RecommendDao.queryRandomCurrent(app));
            return file != null && file.exists();
        });
        // The pick is random, but only one ad is stored, as the first test asserts.
        return RecommendDao.queryRandomCurrent(app);
    }

    /** The activities started since the last call, in the order they were started. */
    private static List<Intent> started(ShadowActivity activity) {
        LinkedList<Intent> intents = new LinkedList<Intent>();
        // getNextStartedActivity returns the newest start first, so addFirst restores start order.
        // Draining also means the next call sees only later starts.
        for (Intent intent; (intent = activity.getNextStartedActivity()) != null; ) {
            intents.addFirst(intent);
        }
        return intents;
    }

    private static List<String> names(List<Intent> intents) {
        List<String> names = new ArrayList<String>();
        for (Intent intent : intents) {
            names.add(intent.getComponent().getClassName());
        }
        return names;
    }

    private static final String MAIN = MainActivity.class.getName();
    private static final String WEB = WebViewActivity.class.getName();

    @Test
    public void adLoaderStoresServerAdsAndTheirImages() throws Exception {
        AdInfo ad = loadServerAd();
        assertTrue(server.hits().contains("/v1/ad/loading"));
        assertEquals(102, ad.id);
        assertEquals("周末活动", ad.subject);
        assertEquals(server.origin() + "/files/ad.png", ad.img);
        assertEquals(server.origin() + "/files/article/14044.html", ad.url);
        // The stored pin URL still holds the literal {time} placeholder.
        assertTrue(ad.pinUrl.startsWith(server.origin() + "/v1/ad/pin/102?time={time}"));
        assertTrue(ad.clickPingUrl.startsWith(server.origin() + "/v1/ad/click/102?"));
        // The cached image must match the served resource byte for byte.
        try (InputStream served = getClass().getResourceAsStream("/server/files/ad.png")) {
            assertArrayEquals(served.readAllBytes(),
                    Files.readAllBytes(AdImageCache.getCachedFile(app, ad).toPath()));
        }
        assertEquals(1, RecommendDao.queryRecommends(app).size());
    }

    @Test
    public void storedAdIsReadBackThroughTheProvider() throws Exception {
        loadServerAd();
        // Reads the stored ad through the app's content provider rather than through the DAO.
        try (Cursor cursor = app.getContentResolver().query(
                Uri.parse("content://cn.bd.lolmobilebox.provider/loadrecommend"), null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals(102, cursor.getInt(cursor.getColumnIndex("ggid")));
            assertEquals("周末活动", cursor.getString(cursor.getColumnIndex("subject")));
        }
    }

    @Test
    public void splashShowsStoredAdReportsItAndOpensMainThenPages() throws Exception {
        loadServerAd();
        // Timeout: after the ad's duration the main page opens, then the queued page.
        ArrayList<Bundle> queued = new ArrayList<Bundle>();
        // Queues a web page bundle, which the splash opens after the main page.
        queued.add(ActivityRouter.webBundle("t", "http://x/", "1"));
        AdSplashActivity splash = Robolectric.buildActivity(AdSplashActivity.class,
                new Intent(app, AdSplashActivity.class).putExtra("start_info", queued)).setup().get();
        assertNotNull(((ImageView) splash.findViewById(R.id.ad_splash)).getDrawable());
        ShadowActivity shadow = shadowOf(splash);
        // Nothing starts by 2900 ms, and both pages have started by 3100 ms, so the timeout falls
        // between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertTrue(started(shadow).isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(Arrays.asList(MAIN, WEB), names(started(shadow)));
        assertTrue(splash.isFinishing());
        // The pin report is sent asynchronously, so the test waits for the server to see it.
        waitUntil(() -> server.hits().stream().anyMatch(h -> h.startsWith("/v1/ad/pin/102")));

        // Enter: the click is reported and the ad's page opens over the main page.
        ActivityController<AdSplashActivity> entered = Robolectric.buildActivity(AdSplashActivity.class).setup();
        entered.get().findViewById(R.id.enter).performClick();
        // The finishing splash is paused, which cancels its timeout.
        entered.pause();
        List<Intent> intents = started(shadowOf(entered.get()));
        assertEquals(Arrays.asList(MAIN, WEB), names(intents));
        // The second intent is the ad's page, titled with the ad's subject.
        assertEquals("周末活动", intents.get(1).getStringExtra("title"));
        assertEquals(server.origin() + "/files/article/14044.html", intents.get(1).getStringExtra("url"));
        waitUntil(() -> server.hits().stream().anyMatch(h -> h.startsWith("/v1/ad/click/102")));

        // Skip: the main page opens at once and the timeout does not open it again.
        splash = Robolectric.buildActivity(AdSplashActivity.class).setup().get();
        splash.findViewById(R.id.skip).performClick();
        assertEquals(Arrays.asList(MAIN), names(started(shadowOf(splash))));
        // Idling 4000 ms, past the 3100 ms by which the timeout fired above, shows that skipping
        // left no pending start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertTrue(started(shadowOf(splash)).isEmpty());
    }

    private void storeAd(int ggid, long start, long end) {
        ContentValues values = new ContentValues();
        values.put("ggid", ggid);
        // The img path is named after the ggid, and nothing in these tests downloads it, so the
        // row's image stays uncached.
        values.put("img", server.origin() + "/files/none-" + ggid + ".png");
        values.put("startime", start);
        values.put("endtime", end);
        DbManager.insert(app, RecommendTable.class, values);
    }

    @Test
    public void onlyAnAdWithinItsTimeWindowIsShown() throws Exception {
        long now = System.currentTimeMillis();
        // Ad 1 ended an hour ago and ad 2 starts in an hour, so neither is current.
        storeAd(1, now - 7200000L, now - 3600000L);
        storeAd(2, now + 3600000L, now + 7200000L);
        assertNull(RecommendDao.queryRandomCurrent(app));
        AdSplashActivity splash = Robolectric.buildActivity(AdSplashActivity.class).setup().get();
        // With no current ad, the splash opens the main page at once and finishes.
        assertEquals(Arrays.asList(MAIN), names(started(shadowOf(splash))));
        assertTrue(splash.isFinishing());

        // A window from an hour ago to an hour ahead contains now, so ad 3 is returned.
        storeAd(3, now - 3600000L, now + 3600000L);
        assertEquals(3, RecommendDao.queryRandomCurrent(app).id);
    }

    @Test
    public void uncachedImageIsWaitedForThreeTimesOneSecondApartThenSkipped() throws Exception {
        long now = System.currentTimeMillis();
        storeAd(5, now - 3600000L, now + 3600000L);
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // Waits until the app is loaded before the ad step is timed.
        waitUntil(() -> ActivityRouter.isAppLoaded(loading));
        // Within a second of loading the ad step runs; three waits of 1 s follow.
        ShadowActivity shadow = shadowOf(loading);
        // The ad step comes within a second, followed by three one-second waits, so at 2800 ms
        // nothing has started and the page is still open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2800));
        assertTrue(started(shadow).isEmpty());
        assertFalse(loading.isFinishing());
        // Once the waits run out, the ad is skipped and only the main page opens.
        waitUntil(() -> loading.isFinishing());
        assertEquals(Arrays.asList(MAIN), names(started(shadow)));
    }

    @Test
    public void requestCacheRowIsInsertedThenUpdated() throws Exception {
        long[] stamps = new long[2];
        for (int i = 0; i < 2; i++) {
            final int n = i;
            // The second round requires a timestamp strictly later than the first round's.
            final long before = n == 0 ? 0 : stamps[0];
            // A null callback is passed; only the cache row is checked.
            AdListRequest.create(app).request(null);
            waitUntil(() -> {
                Cursor cursor = DbManager.query(app, RequestCacheTable.class, "url_key like ?",
                        new String[] { "%/v1/ad/loading%" }, null);
                try {
                    // At most one row may ever match, so the second request must update the row
                    // rather than add one.
                    assertTrue(cursor.getCount() <= 1);
                    if (cursor.moveToFirst() && cursor.getLong(cursor.getColumnIndex("timestamp")) > before
                            && new File(cursor.getString(cursor.getColumnIndex("source_type"))).length() > 0) {
                        stamps[n] = cursor.getLong(cursor.getColumnIndex("timestamp"));
                        return true;
                    }
                    return false;
                } finally {
                    cursor.close();
                }
            });
            // A short pause so the second write can get a later timestamp.
            Thread.sleep(5);
        }
        assertTrue(stamps[1] > stamps[0]);
    }
}
