package cn.bd.lolmobilebox;

import cn.bd.lolmobilebox.load.AdInfo;

/**
 * Carries one AdInfo so proceedWithAd runs later with it.
 */
final class LoadingTaskRunnable implements Runnable {
    final LoadingActivity activity;
    final AdInfo task;

    LoadingTaskRunnable(LoadingActivity activity, AdInfo task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public void run() {
        this.activity.proceedWithAd(this.task);
    }
}
