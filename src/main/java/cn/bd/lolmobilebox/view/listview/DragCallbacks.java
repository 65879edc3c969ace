package cn.bd.lolmobilebox.view.listview;

/**
 * Extra refresh and load-more hooks of a DragListviewController.
 */
public interface DragCallbacks {
	void onRefresh();

	void onLoadMore();
}
