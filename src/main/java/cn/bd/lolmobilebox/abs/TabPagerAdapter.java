/*
 * FragmentPagerAdapter over a fragment list given to setFragments. Replacing the list removes
 * every old fragment in one transaction that is committed and run at once, then notifies the
 * pager. Because getItemPosition always returns POSITION_NONE, the pager rebuilds each page from
 * the new list. With no list set, the count is zero.
 */
package cn.bd.lolmobilebox.abs;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {

	private FragmentManager fragmentManager;
	private List<Fragment> fragments = null;

	public TabPagerAdapter(FragmentManager fragmentManager) {
		super(fragmentManager);
		this.fragmentManager = fragmentManager;
	}

	public final void setFragments(List<Fragment> data) {
		if (fragments != null) {
			FragmentTransaction ft = fragmentManager.beginTransaction();
			for (Fragment f : fragments) {
				ft.remove(f);
			}
			ft.commit();
			// FragmentPagerAdapter finds existing fragments by a tag built from position, so the
			// old ones must be gone before the pager asks for pages again, or it would reattach
			// them.
			fragmentManager.executePendingTransactions();
		}
		fragments = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return fragments == null ? 0 : fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getItemPosition(Object object) {
		// Only setFragments reports a change, and its old fragments are gone, so every page is
		// made again from the new list.
		return POSITION_NONE;
	}

}
