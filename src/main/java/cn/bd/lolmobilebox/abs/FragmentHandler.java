/*
 * Handler that ignores every message; it only keeps the AbsFragment passed at construction.
 */
package cn.bd.lolmobilebox.abs;

import android.os.Handler;
import android.os.Message;

final class FragmentHandler extends Handler {

	final AbsFragment fragment;

	FragmentHandler(AbsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void handleMessage(Message msg) {
	}
}
