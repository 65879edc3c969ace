/*
 * LruCache tied to an AbsPageLoadAdapter and capped at 10; with the default sizeOf each entry
 * counts as one, and removals do nothing.
 */
package cn.bd.lolmobilebox.abs;

import android.support.v4.util.LruCache;

final class PageLoadCache extends LruCache {
	final AbsPageLoadAdapter adapter;
	
	public PageLoadCache(AbsPageLoadAdapter adapter) {
		super(10);
		this.adapter = adapter;
	}

	@Override
	protected final void entryRemoved(boolean evicted, Object key, Object oldValue, Object newValue) {
	}
	
}
