/*
 * Maps drag gestures to controller actions: pulling down refreshes and pulling up loads more, and
 * the two swap when the controller is inverted.
 */
package cn.bd.lolmobilebox.abs;

import cn.bd.lolmobilebox.view.listview.DragStateListener;

final class DragStateListenerImpl implements DragStateListener {
	final DragListviewController controller;

	DragStateListenerImpl(DragListviewController controller) {
		this.controller = controller;
	}

	@Override
	public final void onPullDown() {
		if (!controller.inverted)
			controller.triggerRefresh();
		else
			controller.triggerLoadMore();
	}

	@Override
	public final void onPullUp() {
		if (!controller.inverted)
			controller.triggerLoadMore();
		else
			controller.triggerRefresh();
	}

}
