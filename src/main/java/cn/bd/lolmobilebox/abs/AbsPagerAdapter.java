/*
 * Pager adapter that builds one view per item up front: setItems rebuilds pageViews through
 * addPage, and instantiateItem and destroyItem only attach and detach those prebuilt views.
 */
package cn.bd.lolmobilebox.abs;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsPagerAdapter<T> extends PagerAdapter {
	protected List<T> items = new ArrayList<T>();
	protected List<View> pageViews = new ArrayList<View>();
	/**
	 * Passed to createPageFactory for every page; nothing here changes it, so all pages use type 0
	 * unless a subclass sets it.
	 */
	protected int pageType = 0;

	protected Context context = null;

	public AbsPagerAdapter(Context context) {
		this.context = context;
	}

	public abstract ItemViewFactory<T> createPageFactory(int pageType);

	protected final void addPage(T item) {
		ItemViewFactory<T> factory = createPageFactory(pageType);
		View v = factory.createView(context);
		pageViews.add(v);
		// The view is stored before it is bound, so pageViews keeps the same order as items.
		factory.bindView(item, v);
	}

	public void setItems(List<T> items) {
		pageViews.clear();
		this.items = items;
		for (int i = 0; i < this.items.size(); i++) {
			addPage(this.items.get(i));
		}
		notifyDataSetChanged();
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		// The page's own view is removed: after setItems the list may no longer hold it.
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public int getCount() {
		return pageViews.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(pageViews.get(position), 0);
		return pageViews.get(position);
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Identity match works because instantiateItem returns the very view it added.
		return arg0 == (arg1);
	}
}
