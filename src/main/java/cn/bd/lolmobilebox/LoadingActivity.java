/*
 * Startup screen that collects pages to open, waits for loading, then shows an ad splash or opens
 * the pages. setupContent queues the "bundle" extra, records the start time, makes a one-count
 * latch, reads a cached ad and starts the ad loader. onResume either launches at once when home is
 * already up, or starts WaitLoadingTask and an update check. completeLoading marks the app loaded
 * and keeps this screen up for at least one second before loadAd. loadAd hands off to
 * proceedWithAd or straight to launchTargets.
 */
package cn.bd.lolmobilebox;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;

import cn.bd.lolmobilebox.abs.AbsActivity;
import cn.bd.lolmobilebox.update.UpdateManager;
import cn.bd.lolmobilebox.db.RecommendDao;
import cn.bd.lolmobilebox.load.AdImageCache;
import cn.bd.lolmobilebox.load.AdInfo;
import cn.bd.lolmobilebox.load.AdLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

/**
 * 应用加载页面Activity
 */
public class LoadingActivity extends AbsActivity {

    /**
     * Guards onResume so the wait task and the update check start once per instance.
     */
    private boolean loadRequested;

    /**
     * 启动页面信息<br> 该集合中存放了需要在主页之后依次启动的页面信息
     */
    private ArrayList<Bundle> pendingBundles;

    // 启动时从数据库读取的广告信息
    private AdInfo cachedAd;

    // 记录应用启动开始时间
    long startTime = 0;

    /**
     * Counts image waits in proceedWithAd, which allows at most three one-second retries.
     */
    private int retryCount = 0;

    {
        loadRequested = false;
        pendingBundles = new ArrayList<Bundle>(2);
    }

    private void addPendingBundle(Bundle bundle) {
        // Nulls are dropped, so the pending list never holds null.
        if (bundle != null) {
            pendingBundles.add(bundle);
        }
    }

    /**
     * A cached image that exists leads to the splash unless skipSplash is set; the queued pages go
     * along as "start_info". A missing image is waited for; otherwise the targets are launched
     * directly.
     */
    void proceedWithAd(AdInfo ad) {
        File imgFile = AdImageCache.getCachedFile(LoadingActivity.this, ad);
        if (imgFile != null) {
            if (imgFile.exists() && !skipSplash) {
                // 已经下载好图片,进入过渡页面
                Intent intent = new Intent(LoadingActivity.this, AdSplashActivity.class);
                // The extra is added only when pages are queued; without it the splash opens home
                // alone.
                if (pendingBundles.size() > 0) {
                    intent.putExtra("start_info", pendingBundles);
                }
                startActivity(intent);
                finish();
            } else if (!imgFile.exists() && retryCount < 3) {
                // 未下载好图片,稍后重试
                retryCount++;
                // Tries the same ad again after 1000 ms while its image file is still missing.
                postTaskDelayed(new LoadingTaskRunnable(LoadingActivity.this, ad), 1000);
            } else {
                launchTargets();
                finish();
            }

        } else {
            // 广告不存在,直接做后续操作
            launchTargets();
            finish();
        }
    }

    private void launchTargets() {
        // Same order as AdSplashActivity.launchNext, but this method does not finish; each caller
        // calls finish itself.
        if (pendingBundles.size() <= 0) {
            ActivityRouter.navigate(this, null);
        } else {
            if (!AppContext.isMainShown()) {
                ActivityRouter.navigate(this, null);
            }
            for (int i = 0; i < pendingBundles.size(); i++) {
                ActivityRouter.navigate(this, pendingBundles.get(i));
            }
        }

    }

    // 标记应用已加载,距开始不足1秒时延时后再加载广告
    static void completeLoading(LoadingActivity activity) {
        ActivityRouter.markAppLoaded(activity);
        // Keeps the screen up for at least 1000 ms. A start 300 ms ago gives a delay of 700 ms; a
        // start 1500 ms ago gives -500, so the ad loads at once.
        long delay = 1000L - (System.currentTimeMillis() - activity.startTime);
        if (delay <= 0L) {
            activity.loadAd();
        } else {
            activity.postTaskDelayed(new LoadingStepRunnable(activity), delay);
        }
    }

    /**
     * 加载广告页<br>
     * 有缓存的广告时直接处理,否则重新查询一次广告;都没有时直接启动目标页面
     */
    final void loadAd() {
        if (cachedAd != null) {
            // 已经存在广告,完成剩余步骤
            proceedWithAd(cachedAd);
        } else {
            // 不存在缓存广告,重新查询
            AdLoader.init(this);
            // Queried again because the read in setupContent found no ad.
            AdInfo ad = RecommendDao.getInstance().queryRandomCurrent(this);
            if (ad != null) {
                // 新赋值的广告可以使用
                proceedWithAd(ad);
            } else {
                // 没有广告数据
                launchTargets();
                finish();
            }
        }
    }

    @Override
    protected final void setupContent() {
        setContentView(R.layout.activity_loading_layout);
        Bundle bundle = getIntent().getBundleExtra("bundle");
        addPendingBundle(bundle);
        // 记录开始时间
        startTime = System.currentTimeMillis();
        int loadCount = 1;
        // A new latch with count 1 is made each time content is set up.
        loadLatch = new CountDownLatch(loadCount);
        // 读取数据库查询广告
        AdLoader.init(this);
        cachedAd = RecommendDao.getInstance().queryRandomCurrent(this);
        // 加载广告数据
        AdLoader.init(this).load(this);
    }

    /**
     * Static, so a value set once applies to every later LoadingActivity.
     */
    public static boolean skipSplash = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A new intent reaching this instance, such as one sent with NavigationReceiver's
        // SINGLE_TOP and CLEAR_TOP flags, adds its page to the queue.
        Bundle bundle = intent.getBundleExtra("bundle");
        if (bundle != null) {
            addPendingBundle(bundle);
        }
    }

    CountDownLatch loadLatch;

    @Override
    protected void onResume() {
        super.onResume();
        // When the main page is already showing, the queued pages open straight away with no
        // loading or ad, and this page closes as on every other launch.
        if (AppContext.isMainShown()) {
            // 主页已显示,直接启动目标页面
            launchTargets();
            finish();
        } else {
            // Set it to make sure the task executes only once
            if (!loadRequested) {
                loadRequested = true;
                WaitLoadingTask waitLoadingTask = new WaitLoadingTask(this);
                // From Honeycomb on, executeOnExecutor runs the task on the thread pool rather
                // than the serial default executor.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    waitLoadingTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    waitLoadingTask.execute();
                }

                // 检测更新
                UpdateManager manager = UpdateManager.create(LoadingActivity.this, false);
                // The update check's install listener is a CountDownCallback built on this
                // activity.
                manager.setInstallListener(new CountDownCallback(this));
            }
        }
    }

}
