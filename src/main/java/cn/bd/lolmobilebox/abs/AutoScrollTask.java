/*
 * Runnable posted by HeadViewController that moves the header pager forward one page, or hides the
 * header when there are no real items.
 */
package cn.bd.lolmobilebox.abs;

final class AutoScrollTask implements Runnable {
	final HeadViewController controller;
	
	AutoScrollTask(HeadViewController controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		// 通过判断adapter item的大小来判断
		if (controller.adapter.getRealCount() > 0) {
			int curIndex = controller.viewPager.getCurrentItem();
			// Wraps to the first page: with 3 real items, page 2 becomes (2 + 1) % 3 = 0.
			curIndex = (curIndex + 1) % controller.adapter.getRealCount();
			if (curIndex >= controller.adapter.getRealCount()) {
				curIndex = 0;
			}
			controller.viewPager.setCurrentItem(curIndex, true);
		} else {
			controller.hide();
		}
	}
}
