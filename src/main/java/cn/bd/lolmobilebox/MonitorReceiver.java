/*
 * The monitor field must be assigned before any broadcast arrives, because onReceive reads the
 * monitor's callback without a null check on the monitor itself.
 */
package cn.bd.lolmobilebox;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MonitorReceiver extends BroadcastReceiver {
    TaskMonitor monitor;

    MonitorReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (this.monitor.callback != null) {
            intent.getAction();
            TaskObserver callback = this.monitor.callback;
        }
    }
}
