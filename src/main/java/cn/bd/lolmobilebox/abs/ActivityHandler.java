/*
 * Handler that ignores every message; it only holds the AbsActivity it was built with.
 */
package cn.bd.lolmobilebox.abs;

import android.os.Handler;
import android.os.Message;

final class ActivityHandler extends Handler {

	final AbsActivity activity;
	
	ActivityHandler(AbsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
	}
}
