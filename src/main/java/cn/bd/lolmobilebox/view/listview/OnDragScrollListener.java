package cn.bd.lolmobilebox.view.listview;

import android.widget.AbsListView.OnScrollListener;

/**
 * Scroll listener of a DragListview that is also told about header and footer scroll-back.
 */
public interface OnDragScrollListener extends OnScrollListener {
}
