/*
 * Shows a cached ad image as a splash, then opens the main page and any queued pages. setupContent
 * reads the queued bundles from the "start_info" extra and picks a random current ad. If the ad's
 * image file is on disk, it shows the image and arms skipTask for the ad's duration. With no ad or
 * no image it moves on at once. launchNext is the exit reached from the timer, the skip button or
 * the enter button, and it finishes the activity.
 */
package cn.bd.lolmobilebox;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.bd.lolmobilebox.abs.AbsActivity;
import cn.bd.lolmobilebox.common.WebViewActivity;
import cn.bd.lolmobilebox.db.RecommendDao;
import cn.bd.lolmobilebox.lib.util.StringUtils;
import cn.bd.lolmobilebox.load.AdImageCache;
import cn.bd.lolmobilebox.load.AdInfo;
import cn.bd.lolmobilebox.load.AdLoader;
import cn.bd.lolmobilebox.helper.AdReporter;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 广告过渡页面
 */
public class AdSplashActivity extends AbsActivity {

    // 广告过渡页面显示
    private ImageView splashImage;

    /**
     * Pages to open after the main page, in arrival order; null entries are dropped when read from
     * the intent.
     */
    private List<Bundle> startInfos;

    private AdInfo adInfo;

    /**
     * The same instance is posted and later cancelled, so cancelTask removes exactly the pending
     * timer.
     */
    private Runnable skipTask;

    {
        startInfos = new ArrayList<Bundle>();
        skipTask = new SplashTimeoutTask(this);
    }

    final void launchNext() {
        // With nothing queued, only home opens. Otherwise home opens first unless it is already
        // shown, then each queued page opens in order.
        if (startInfos.size() <= 0) {
            ActivityRouter.navigate(this, null);
            finish();
        } else {
            if (!AppContext.isMainShown()) {
                ActivityRouter.navigate(this, null);
            }
            for (int i = 0; i < startInfos.size(); i++) {
                ActivityRouter.navigate(this, startInfos.get(i));
            }
            finish();
        }
    }

    @Override
    protected final void setupContent() {
        setContentView(R.layout.activity_ad_splash_layout);
        splashImage = (ImageView) findViewById(R.id.ad_splash);
        bindClickListeners(this, R.id.enter, R.id.skip);

        if (getIntent() != null && getIntent().getExtras() != null) {
            Serializable startBundle = getIntent().getExtras().getSerializable("start_info");
            // The instanceof test already rules out null; nulls inside the list are skipped below.
            if (startBundle != null && startBundle instanceof ArrayList) {
                @SuppressWarnings("unchecked") ArrayList<Bundle> start = (ArrayList<Bundle>) startBundle;
                if (start != null) {
                    for (Bundle bundle : start) {
                        if (bundle != null) {
                            startInfos.add(bundle);
                        }
                    }
                }
            }
        }

        AdLoader.init(this);
        adInfo = RecommendDao.getInstance().queryRandomCurrent(this);
        if (adInfo != null) {
            File imgFile = AdImageCache.getCachedFile(AdSplashActivity.this, adInfo);
            // The splash stays for duration seconds; for example, a duration of 3 schedules
            // skipTask after 3000 ms.
            if (imgFile != null && imgFile.exists()) {
                splashImage.setImageURI(Uri.fromFile(imgFile));
                if (!StringUtils.isEmpty(adInfo.pinUrl)) {
                    // The pin is reported only when pinUrl is non-empty and the image is actually
                    // shown.
                    AdReporter.reportAdPin(adInfo.pinUrl);
                }
                // 延时关闭
                postTaskDelayed(skipTask, adInfo.duration * 1000);
            } else {
                // 未下载好图片,直接进入主页
                launchNext();
            }
        } else {
            // 广告不存在,直接进入主页
            launchNext();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.enter:
                if (adInfo != null) {
                    AdReporter.reportAdClick(adInfo.clickPingUrl);
                    // launchNext runs first, so home and the queued pages are started before the
                    // ad's web page opens with its subject and url.
                    launchNext();
                    WebViewActivity.start(AdSplashActivity.this, adInfo.subject, adInfo.url, "1");
                }
                break;

            case R.id.skip:
                // Cancelled first so the pending timer cannot call launchNext a second time.
                cancelTask(skipTask);
                launchNext();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the page drops the pending timer, so the splash does not advance on its own
        // while paused.
        cancelTask(skipTask);
    }

}
