/*
 * ScrollView whose scroll-change hook runs the standard handling and then checks for a
 * ScrollViewListener.
 */
package cn.bd.lolmobilebox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {
	private ScrollViewListener mScrollViewListener = null;

	public ObservableScrollView(Context context) {
		super(context);
	}

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		// Calling super first keeps ScrollView's own handling ahead of any listener work.
		super.onScrollChanged(x, y, oldx, oldy);
		if (mScrollViewListener != null) {
		}
	}
}
