/*
 * Gives the tag grid a load listener whose callbacks all do nothing, so finished loads, errors and
 * load-more changes never alter the tag page's views.
 */
package cn.bd.lolmobilebox.video;

import cn.bd.lolmobilebox.abs.LoadStateListener;
import cn.bd.lolmobilebox.abs.LoadType;

/**
 * Load listener that ignores all loading state changes.
 */
final class TagListenerAdapter implements LoadStateListener {
    final VideoTagFragment owner;

    TagListenerAdapter(VideoTagFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void finishLoad(LoadType type) {
    }

    @Override
    public final void showError(String message) {
    }

    @Override
    public final void disableLoadMore() {
    }

    @Override
    public final void enableLoadMore() {
    }
}
