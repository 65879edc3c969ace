/*
 * Handles a load-more result: it appends the page to the adapter's items, or inserts it at the
 * front when prepend is set, then notifies the list.
 */
package cn.bd.lolmobilebox.abs;

import java.util.List;

final class LoadMoreCallback implements DataCallback {
	final LoadAdapter adapter;

	LoadMoreCallback(LoadAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onDataLoaded(List items) {
		if (adapter.prepend) {
			adapter.items.addAll(0, items);
		} else {
			adapter.items.addAll(items);
		}
		adapter.notifyDataSetChanged();
	}

}
