/*
 * Holds a context, a receiver and an observer. stop unregisters the receiver and clears all three;
 * later calls do nothing while the receiver is null.
 */
package cn.bd.lolmobilebox;

import android.content.Context;

/**
 * 后台任务监听器,持有已注册的广播接收器
 */
public class TaskMonitor {

	TaskObserver callback;

	private MonitorReceiver receiver;

	private Context context;

	public TaskMonitor(Context context) {
		this.context = context;
	}

	public final void stop() {
		if (receiver != null) {
			context.unregisterReceiver(receiver);
			callback = null;
			receiver = null;
			context = null;
		}
	}
}
