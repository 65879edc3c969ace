package cn.bd.lolmobilebox.view.listview;

/**
 * Drag gestures of a DragListview: the header pulled down, the footer pulled up (load more).
 */
public interface DragStateListener {
	void onPullDown();

	void onPullUp();
}
