/*
 * Pager adapter for a looping header: with more than one item it reports 100 positions and maps
 * each position back onto the prebuilt page views by modulo.
 */
package cn.bd.lolmobilebox.abs;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public abstract class AbsHeadAdapter<T> extends AbsPagerAdapter<T> {
	private int realCount;

	public AbsHeadAdapter(Context context) {
		super(context);
	}

	public final int getRealCount() {
		return realCount;
	}

	@Override
	public final void setItems(List<T> items) {
		if (items != null) {
			realCount = items.size();
			pageViews.clear();
			this.items = items;
			// With exactly two items the views are built twice, A B A B, so positions 4, 5 and 6
			// map to views 0, 1 and 2, three different views, and neighbouring pages never share
			// one view.
			if (realCount == 2) {
				for (int i = 0; i < realCount * 2; i++) {
					addPage(this.items.get(i % realCount));
				}
			} else {
				for (int i = 0; i < realCount; i++) {
					addPage(this.items.get(i));
				}
			}
			notifyDataSetChanged();
		}

	}

	@Override
	public void destroyItem(View container, int position, Object object) {
	}

	@Override
	public int getCount() {
		// With zero or one item the real count is used, so a single page does not loop.
		return realCount > 1 ? 100 : realCount;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		if (realCount == 2) {
			position = (position % (realCount * 2));
			((ViewPager) container).removeView(pageViews.get(position));
			((ViewPager) container).addView(pageViews.get(position), 0);
		} else {
			position = (position % realCount);
			((ViewPager) container).removeView(pageViews.get(position));
			((ViewPager) container).addView(pageViews.get(position), 0);
		}
		return pageViews.get(position);
	}
}
