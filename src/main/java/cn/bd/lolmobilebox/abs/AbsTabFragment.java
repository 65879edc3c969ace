/*
 * Tab fragment whose onCreate builds a ViewPagerAdapter on the child fragment manager from
 * createTabs. initViews, run later from onCreateView, attaches that adapter to the pager and then
 * links the tab indicator to the pager.
 */
package cn.bd.lolmobilebox.abs;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.bd.lolmobilebox.R;
import cn.bd.lolmobilebox.lib.viewpagerindicator.TabLinePageIndicator;

import java.util.List;

public abstract class AbsTabFragment extends AbsFragment {
	protected ViewPager viewPager;
	protected ViewPagerAdapter pagerAdapter;

	public abstract List<PageInfo> createTabs();

	@Override
	protected final View createContentView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_abs_tab_layout, container,false);
	}

	@Override
	protected final void initViews(View ve) {
		super.initViews(ve);

		viewPager = (ViewPager) ve.findViewById(R.id.pager);
		viewPager.setAdapter(pagerAdapter);

		TabLinePageIndicator indicator = (TabLinePageIndicator) ve.findViewById(R.id.indicator);
		indicator.setViewPager(viewPager);

	}

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);

		// The child fragment manager keeps the tab fragments nested under this fragment rather
		// than under the activity.
		pagerAdapter = new ViewPagerAdapter(getChildFragmentManager());
		pagerAdapter.setPages(createTabs());
	}
}
