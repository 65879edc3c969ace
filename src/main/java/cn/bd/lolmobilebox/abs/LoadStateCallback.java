/*
 * Turns LoadAdapter load events into DragListviewController view changes: turning the load-more
 * edge on or off, ending the matching drag animation, and choosing between the list, empty,
 * no-network and error states. Every edge choice flips when the controller is inverted, because
 * load more then happens at the header.
 */
package cn.bd.lolmobilebox.abs;

import android.text.TextUtils;

import cn.bd.lolmobilebox.lib.util.NetworkUtils;
import cn.bd.lolmobilebox.lib.util.ToastUtils;

final class LoadStateCallback implements LoadStateListener {
	final DragListviewController controller;
	final LoadListener listener;

	LoadStateCallback(DragListviewController controller, LoadListener listener) {
		this.controller = controller;
		this.listener = listener;
	}

	@Override
	public final void disableLoadMore() {
		if (!controller.inverted)
			controller.listView.setFooterEnabled(false);
		else
			controller.listView.setHeaderEnabled(false);
	}

	@Override
	public final void finishLoad(LoadType loadType) {
		switch (loadType) {
		case onRefresh:
			if (!controller.inverted)
				controller.listView.finishRefresh();
			else
				controller.listView.finishLoadMore();
			break;
		case onLoadMore:
			if (!controller.inverted)
				controller.listView.finishLoadMore();
			else
				controller.listView.finishRefresh();
			break;
		}
		// An empty result shows the no-network view when offline and the empty view otherwise.
		// After disableInitialLoad, an empty list is still shown as the list.
		if (controller.loadAdapter.items.size() == 0 && controller.allowInitialLoad) {
			if (!NetworkUtils.isNetworkConnected(controller.context)) {
				controller.showNetworkError();
			} else {
				controller.showEmptyView();
			}
		} else {
			if (listener != null) {
				// 页码结果未被使用
				controller.loadAdapter.getPage();
			}
			controller.showList();
		}
	}

	@Override
	public final void showError(String errorContent) {
		// The whole view is replaced only when nothing is loaded; with items already shown, the
		// message is toasted and the list stays.
		if (controller.loadAdapter.items.size() == 0) {
			if (!NetworkUtils.isNetworkConnected(controller.context)) {
				controller.showNetworkError();
			} else {
				// A non-empty message goes to the error view. An empty message shows the empty
				// view, unless initial load is disabled, in which case the error view is used
				// anyway.
				if (!TextUtils.isEmpty(errorContent) || !controller.allowInitialLoad) {
					controller.showError(errorContent);
				} else {
					controller.showEmptyView();
				}
			}
		} else {
			ToastUtils.showToast(controller.context, errorContent);
		}
	}

	@Override
	public final void enableLoadMore() {
		if (!controller.inverted) controller.listView.setFooterEnabled(true);
		else
			controller.listView.setHeaderEnabled(true);
	}

}
