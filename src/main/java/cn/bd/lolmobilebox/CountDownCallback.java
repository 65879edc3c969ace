/*
 * Each call to onRefresh counts down the loading activity's latch once, releasing any thread
 * waiting on it when the count reaches zero.
 */
package cn.bd.lolmobilebox;

import cn.bd.lolmobilebox.common.callback.Refreshable;

final class CountDownCallback implements Refreshable {
    final LoadingActivity activity;

    CountDownCallback(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        this.activity.loadLatch.countDown();
    }
}
