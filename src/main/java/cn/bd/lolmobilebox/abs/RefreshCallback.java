/*
 * Handles a refresh result: the adapter's items become the loaded list itself, then the list is
 * notified.
 */
package cn.bd.lolmobilebox.abs;

import java.util.List;

final class RefreshCallback implements DataCallback {
	final LoadAdapter adapter;

	RefreshCallback(LoadAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onDataLoaded(List items) {
		adapter.items = items;
		adapter.notifyDataSetChanged();
	}
}
