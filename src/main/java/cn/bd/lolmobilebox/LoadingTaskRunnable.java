/*
 * A Runnable that captures an activity and an ad when built and, when run, passes that same ad to
 * the activity's proceedWithAd.
 */
package cn.bd.lolmobilebox;

import cn.bd.lolmobilebox.load.AdInfo;

final class LoadingTaskRunnable implements Runnable {
    final LoadingActivity activity;
    final AdInfo ad;

    LoadingTaskRunnable(LoadingActivity activity, AdInfo ad) {
        this.activity = activity;
        this.ad = ad;
    }

    @Override
    public void run() {
        this.activity.proceedWithAd(this.ad);
    }
}
