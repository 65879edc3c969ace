/*
 * Pauses header auto-scroll while a finger is down or moving on the pager and restarts it when the
 * gesture ends or is cancelled.
 */
package cn.bd.lolmobilebox.abs;

import android.view.MotionEvent;
import android.view.View;

final class HeadTouchListener implements View.OnTouchListener {
	final HeadViewController controller;
	
	HeadTouchListener(HeadViewController controller) {
		this.controller = controller;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			controller.stopAutoScroll();
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			controller.startAutoScroll();
			break;
		}
		// Returning false leaves the touch unconsumed, so the ViewPager still handles the swipe
		// itself.
		return false;
	}
}
