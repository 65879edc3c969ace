/*
 * Routes the loading view's retry, error-retry and empty-retry taps to one action: show the
 * loading state, hide the list and trigger a refresh.
 */
package cn.bd.lolmobilebox.abs;

import cn.bd.lolmobilebox.view.LoadingListener;

final class ControllerLoadingListener implements LoadingListener {
	final DragListviewController controller;

	ControllerLoadingListener(DragListviewController controller) {
		this.controller = controller;
	}

	@Override
	public final void onRetry() {
		controller.showLoadingAndRefresh();
	}

	@Override
	public final void onErrorRetry() {
		controller.showLoadingAndRefresh();
	}

	@Override
	public final void onEmptyRetry() {
		controller.showLoadingAndRefresh();
	}

}
