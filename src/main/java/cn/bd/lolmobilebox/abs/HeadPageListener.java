/*
 * Page-change listener for the header pager: on each selected page it fetches or builds that
 * page's dot indicator and shows it, or hides it when indicators are off, then restarts the
 * auto-scroll countdown if scrolling is active.
 */
package cn.bd.lolmobilebox.abs;

import android.graphics.Bitmap;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;

final class HeadPageListener implements OnPageChangeListener {
	final HeadViewController controller;
	
	HeadPageListener(HeadViewController controller) {
		this.controller = controller;
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}
	
	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}
	
	@Override
	public final void onPageSelected(int position) {
		// The position is reduced modulo the real item count, so with 4 real items position 6
		// draws the indicator for dot 2.
		Bitmap img = HeadViewController.getCachedIndicator(position % controller.adapter.getRealCount(),
				controller.adapter.getRealCount(),
				controller.dotBitmap,
				controller.dotCurBitmap);
		if (controller.showIndicator) {
			controller.pointImage.setImageBitmap(img);
			controller.pointImage.setVisibility(View.VISIBLE);
		} else {
			controller.pointImage.setVisibility(View.GONE);
		}
		// 如果正在自动轮播，那么重置
		if (controller.autoScrolling) {
			// startAutoScroll drops the pending task before posting a new one, so each page change
			// restarts the full 5-second wait.
			controller.startAutoScroll();
		}
	}
}
