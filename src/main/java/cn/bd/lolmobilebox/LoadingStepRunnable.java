/*
 * A Runnable that, when run, calls loadAd on the loading activity it was built with.
 */
package cn.bd.lolmobilebox;

final class LoadingStepRunnable implements Runnable {
    final LoadingActivity activity;

    LoadingStepRunnable(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.loadAd();
    }
}
