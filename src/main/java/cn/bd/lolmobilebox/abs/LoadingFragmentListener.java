/*
 * Sends each of the loading view's three retry actions, plain, error and empty, to the fragment's
 * loadData.
 */
package cn.bd.lolmobilebox.abs;

import cn.bd.lolmobilebox.view.LoadingListener;

final class LoadingFragmentListener implements LoadingListener {
	final AbsLoadingFragment loadingFragment;

	LoadingFragmentListener(AbsLoadingFragment loadingFragment) {
		this.loadingFragment = loadingFragment;
	}

	@Override
	public final void onRetry() {
		loadingFragment.loadData();
	}

	@Override
	public final void onErrorRetry() {
		loadingFragment.loadData();
	}

	@Override
	public final void onEmptyRetry() {
		loadingFragment.loadData();
	}

}
