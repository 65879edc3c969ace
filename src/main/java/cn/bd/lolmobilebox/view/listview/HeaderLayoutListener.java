package cn.bd.lolmobilebox.view.listview;

import android.view.ViewTreeObserver.OnGlobalLayoutListener;

/**
 * Once the header is laid out, takes its content height as the pull height that triggers refresh.
 */
final class HeaderLayoutListener implements OnGlobalLayoutListener {
	final DragListview listview;

	HeaderLayoutListener(DragListview listview) {
		this.listview = listview;
	}

	@Override
	public final void onGlobalLayout() {
		int height = listview.headerView.getContentHeight();
		// 0 means the header is not measured yet: keep listening, and stop once a real height is
		// taken so later layouts cannot change it.
		if (height > 0) {
			listview.refreshHeight = height;
			listview.headerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		}
	}
}
