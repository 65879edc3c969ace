/*
 * Orders VerticalViewPager children by their layout params. Non-decor views sort before decor
 * views, and views of the same kind sort by ascending position. Both views must carry
 * VerticalViewPager.LayoutParams.
 */
package cn.bd.lolmobilebox.view;

import android.view.View;

import java.util.Comparator;

final class LayoutPositionComparator implements Comparator {

	@Override
	public final int compare(Object lhs, Object rhs) {
		View v1 = (View) lhs;
        View v2 = (View) rhs;
        final VerticalViewPager.LayoutParams lp1 = (VerticalViewPager.LayoutParams) v1.getLayoutParams();
        final VerticalViewPager.LayoutParams lp2 = (VerticalViewPager.LayoutParams) v2.getLayoutParams();
        if (lp1.isDecor != lp2.isDecor) {
            return lp1.isDecor ? 1 : -1;
        }
        return lp1.position - lp2.position;
	}

}
