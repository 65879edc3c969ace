/*
 * Handler that ignores every message; it only keeps the AbsFragmentActivity passed at
 * construction.
 */
package cn.bd.lolmobilebox.abs;

import android.os.Handler;
import android.os.Message;

final class FragmentActivityHandler extends Handler {

	final AbsFragmentActivity activity;

	FragmentActivityHandler(AbsFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
	}
}
