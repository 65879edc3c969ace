/*
 * Passes each newly selected page index to the activity so the title shows the current page;
 * scrolling and scroll-state changes are ignored.
 */
package cn.bd.lolmobilebox.common;

import android.support.v4.view.ViewPager;

final class ImageViewerPageListener implements ViewPager.OnPageChangeListener {

    final ImageViewerActivity activity;

    ImageViewerPageListener(ImageViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public final void onPageSelected(int position) {
        this.activity.updatePageIndicator(position);
    }

    @Override
    public final void onPageScrollStateChanged(int i) {

    }
}
