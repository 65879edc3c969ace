/*
 * Runnable that finishes the pager's current scroll and then repopulates its pages, in that order.
 */
package cn.bd.lolmobilebox.view;

final class PopulateRunnable implements Runnable {
	
	final VerticalViewPager pager;
	
	PopulateRunnable(VerticalViewPager pager) {
		this.pager = pager;
	}

	@Override
	public final void run() {
		pager.endScroll();
        pager.populate();
	}

}
