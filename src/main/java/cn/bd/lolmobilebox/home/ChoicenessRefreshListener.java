/*
 * Turns a reload from the drag controller into a call to HomeChoicenessFragment.loadData, so each
 * reload fetches the carousel again.
 */
package cn.bd.lolmobilebox.home;

import cn.bd.lolmobilebox.abs.ReloadListener;

final class ChoicenessRefreshListener implements ReloadListener {
    final HomeChoicenessFragment fragment;

    ChoicenessRefreshListener(HomeChoicenessFragment homeChoicenessFragment) {
        this.fragment = homeChoicenessFragment;
    }

    @Override
    public final void onReload() {
        this.fragment.loadData();
    }
}
