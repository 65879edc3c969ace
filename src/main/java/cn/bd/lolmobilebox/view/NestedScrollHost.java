/*
 * Contract for a host that reports whether its content is at the top or at the bottom, and exposes
 * its inner list and pager.
 */
package cn.bd.lolmobilebox.view;

import android.support.v4.view.ViewPager;
import android.widget.ListView;

public interface NestedScrollHost {
	
	public boolean isAtTop();
	
	public boolean isAtBottom();
	
	public ListView getListView();
	
	public ViewPager getViewPager();

}
