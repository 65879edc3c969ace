/*
 * Base list adapter that loads items page by page from protocol requests. refresh resets to page 1
 * and loadMore advances the page. Each asks the subclass's createRequest for that page, runs it
 * with a LoadCallback holding a RefreshCallback or LoadMoreCallback, and passes what request
 * returns to the subscription listener, which must be set before either call.
 */
package cn.bd.lolmobilebox.abs;

import android.content.Context;

import cn.bd.lolmobilebox.lib.protocol.ProtocolListener;
import cn.bd.lolmobilebox.lib.protocol.ProtocolRequest;

import java.util.List;

public abstract class LoadAdapter<T, K> extends AbsAdapter<T> {
	K lastEntity;
	
	int page = 0;
	private ProtocolListener subscription;
	LoadStateListener loadListener;
	boolean enabled = false;
	/**
	 * When set, LoadMoreCallback inserts each new page before the current items instead of after
	 * them.
	 */
	boolean prepend = false;
	
	public LoadAdapter(Context context) {
		super(context);
	}
	
	public static List getDefaultList() {
		return null;
	}
	
	public abstract ProtocolRequest createRequest(int page);
	
	public abstract List<T> convert(K entity);
	
	public final void setLoadListener(LoadStateListener l) {
		loadListener = l;
	}
	
	public final void setSubscription(ProtocolListener l) {
		subscription = l;
	}
	
	public abstract boolean isLastPage(K k);
	
	public final void refresh() {
		page = 1;
		
		ProtocolRequest protocol = createRequest(page);
		subscription.onResult(protocol.request(new LoadCallback(this, new RefreshCallback(this), LoadType.onRefresh)));
	}
	
	public final void loadMore() {
		// The page is advanced before the request is made; LoadCallback steps it back when the
		// request fails, so the same page is asked for again.
		page++;
		ProtocolRequest protocol = createRequest(page);
		subscription.onResult(protocol.request(new LoadCallback(this, new LoadMoreCallback(this), LoadType.onLoadMore)));
	}
	
	// 当前页码
	public final int getPage() {
		return page;
	}
}
