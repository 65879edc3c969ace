package cn.bd.lolmobilebox.view.listview;

import android.view.View;

/**
 * A tap on the footer starts load more.
 */
final class FooterClickListener implements View.OnClickListener {
	final DragListview listview;

	FooterClickListener(DragListview listview) {
		this.listview = listview;
	}

	@Override
	public final void onClick(View v) {
		// Same entry as reaching the list's end; after a failed page, layouts alone do not start
		// it again, so a tap is the retry.
		listview.startLoadMore();
	}
}
