package cn.bd.lolmobilebox;

import android.os.AsyncTask;

/**
 * Blocks a background thread on the loading latch, then completes loading on the UI thread.
 */
final class WaitLoadingTask extends AsyncTask<Void, Void, Void> {
    final LoadingActivity activity;

    WaitLoadingTask(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            // Interruption is only logged; onPostExecute still launches targets.
            this.activity.loadLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // Runs on the UI thread whether the wait ended normally or by interrupt.
        LoadingActivity.completeLoading(this.activity);
    }
}
