package cn.bd.lolmobilebox.abs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.bd.lolmobilebox.R;
import cn.bd.lolmobilebox.view.LoadingView;
import cn.bd.lolmobilebox.view.listview.DragCallbacks;
import cn.bd.lolmobilebox.view.listview.DragListview;

/**
 * Wraps a DragListview and a LoadingView in one inflated layout and switches between list,
 * loading, empty and error states; the list and the loading view are shown one at a time.
 */
public class DragListviewController {
	protected LoadAdapter loadAdapter;
	protected ReloadListener reloadListener;

	boolean allowInitialLoad = true;
	// 是否是倒序
	boolean inverted = false;

	protected View rootView;
	protected DragListview listView;
	protected LoadingView loadingView;
	protected AbsAdapter adapter;
	protected Context context;
	protected DragCallbacks dragCallbacks;

	protected boolean headerShown = false;

	public DragListviewController(Context context) {
		this.context = context;
		this.rootView = LayoutInflater.from(context).inflate(R.layout.draglistview_controller_layout, null);
		loadingView = (LoadingView) rootView.findViewById(R.id.loading_view);
		loadingView.setLoadingListener(new ControllerLoadingListener(this));

		listView = (DragListview) rootView.findViewById(R.id.listview);
		// inverted is still false when the constructor runs, so this branch only matters if the
		// field initializer changes.
		if (inverted) {
			listView.setHeaderReverse(inverted);
		}
	}

	// == settings ==

	/**
	 * 禁用初始加载功能
	 */
	public final void disableInitialLoad() {
		allowInitialLoad = false;
	}

	public final void addHeaderView(View view, int layoutId) {
		headerShown = true;
		listView.setHeaderView(view, layoutId);
	}

	/**
	 * attach to a viewgroup and immediately load the list
	 * 
	 * @param parent
	 *            the parent container view
	 */
	public final void attachTo(ViewGroup parent) {
		attachAndLoad(parent, true);
	}

	/**
	 * attach to a viewgroup and explain if load right now
	 * 
	 * @param parent
	 *            the parent container view
	 * @param loadNow
	 *            whether to immediately load the list
	 */
	public final void attachAndLoad(ViewGroup parent, boolean loadNow) {
		// A null parent or root view makes attaching a no-op, and no load is started either.
		if (parent == null || rootView == null)
			return;
		// remove the views
		ViewGroup rootParent = (ViewGroup) rootView.getParent();
		// A view can have only one parent, so it leaves the old container before re-adding.
		if (rootParent != null)
			rootParent.removeView(rootView);
		parent.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// Loading shows the loading view and fires triggerRefresh, which also notifies the reload
		// listener.
		if (loadNow)
			showLoadingAndRefresh();
	}

	/**
	 * 设置adapter，直接使用，不做任何加载，刷新等操作，也不显示读取中界面
	 * 
	 * @param adapter
	 */
	public final void setAdapter(AbsAdapter adapter) {
		this.adapter = adapter;
		listView.setAdapter(adapter);
		// A plain adapter has no paging, so the load-more footer is switched off.
		listView.setFooterEnabled(false);
		// An empty list shows the empty view only while initial load is allowed; after
		// disableInitialLoad an empty list is shown as the list itself.
		if (adapter.items.size() == 0 && allowInitialLoad) {
			showEmptyView();
		} else {
			showList();
		}
	}

	public final void setLoadAdapter(LoadAdapter adapter) {
		this.bindLoadAdapter(adapter, null);
	}

	/**
	 * 绑定一个load adapter，使用adapter内部的刷新和加载功能
	 * 
	 * @param adapter
	 * @param loadListener
	 */
	public final void bindLoadAdapter(LoadAdapter adapter, LoadListener loadListener) {
		loadAdapter = adapter;
		listView.setAdapter(adapter);

		listView.setListViewListener(new DragStateListenerImpl(this));

		adapter.setLoadListener(new LoadStateCallback(this, loadListener));
	}

	public final void setReloadListener(ReloadListener reloadListener) {
		this.reloadListener = reloadListener;
	}

	// == adapter private methods ==

	protected final void showError(String message) {
		loadingView.showMessage(message);
		listView.setVisibility(View.GONE);
	}

	// == loadAdapter listener methods ==

	/**
	 * 根据是否倒序开启或关闭加载
	 * 
	 * @param status
	 */
	public final void setLoadingEnabled(boolean status) {
		// In normal order refresh lives in the header; when inverted the ends swap, so the footer
		// is used instead.
		if (!inverted) {
			listView.setHeaderEnabled(status);
		} else {
			listView.setFooterEnabled(status);
		}
	}

	public final void finishLoading() {
		// Mirror of setLoadingEnabled: turns off the load-more end, which is the footer normally
		// and the header when inverted.
		if (!inverted) {
			listView.setFooterEnabled(false);
		} else {
			listView.setHeaderEnabled(false);
		}
	}

	/**
	 * 触发刷新
	 */
	protected final void triggerRefresh() {
		// Each target is optional; all present ones are notified, adapter first, then drag
		// callbacks, then the reload listener.
		if (loadAdapter != null)
			loadAdapter.refresh();
		if (dragCallbacks != null)
			dragCallbacks.onRefresh();
		if (reloadListener != null)
			reloadListener.onReload();
	}

	/**
	 * 加载更多
	 */
	protected final void triggerLoadMore() {
		if (loadAdapter != null)
			loadAdapter.loadMore();
		if (dragCallbacks != null)
			dragCallbacks.onLoadMore();
	}

	// == util ==

	/**
	 * 显示加载中界面
	 */
	public final void showLoadingAndRefresh() {
		loadingView.showLoading();
		listView.setVisibility(View.GONE);
		triggerRefresh();
	}

	public final void showEmptyView() {
		loadingView.showEmpty();
		listView.setVisibility(View.GONE);
	}

	public final void showList() {
		loadingView.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
	}

	protected final void showNetworkError() {
		// The network-error state uses the loading view's no-network mode and hides the list.
		loadingView.showNoNetwork();
		listView.setVisibility(View.GONE);
	}
}
