/*
 * PagerAdapter that builds each page as a fragment from a list of PageInfo entries. Pages leaving
 * the pager are removed and their instance state is saved by position, and a page that comes back
 * gets that state as its initial saved state. instantiateItem and destroyItem queue adds and
 * removes on one shared transaction that finishUpdate commits and runs. Fragments are also cached
 * by page index, and per-position arguments or adapter defaults are applied when a fragment is
 * first made. setPages swaps the page list and, through replacingPages, has the pager drop every
 * live page without keeping its state.
 */
package cn.bd.lolmobilebox.abs;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ViewPagerAdapter extends PagerAdapter implements OnPageChangeListener {
	private final FragmentManager fragmentManager;
	/**
	 * Opened on demand by instantiateItem or destroyItem and committed and cleared in
	 * finishUpdate, so one pager update batches all its adds and removes.
	 */
	private FragmentTransaction curTransaction = null;

	/**
	 * The page fragment whose menu and user-visible hint are on; the others are kept off.
	 */
	private Fragment currentPrimary = null;
	
	private List<PageInfo> pageInfos = new ArrayList<PageInfo>();
	/**
	 * Keyed by page index (position modulo page count), so a page index yields the same instance
	 * until setPages clears the cache.
	 */
	private SparseArray<Fragment> fragmentCache = new SparseArray<Fragment>(5);
	/**
	 * Looked up by the raw position, while fragmentCache is keyed by the page index.
	 */
	private SparseArray<Bundle> argsByPosition = new SparseArray<Bundle>();
	/**
	 * Applies to a new fragment only when its position has no entry in argsByPosition.
	 */
	private Bundle defaultArgs;
	
	/**
	 * Saved fragment state by position; null marks a position with nothing saved.
	 */
	private ArrayList<Fragment.SavedState> savedStates = new ArrayList<Fragment.SavedState>();
    /**
     * Live page fragments by position; destroyItem sets a slot back to null.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Set while setPages has the pager drop the old pages' fragments, whose states then go too.
     */
    private boolean replacingPages = false;
	
	public ViewPagerAdapter(FragmentManager fm) {
		fragmentManager = fm;
	}
	
	@Override
	public int getCount() {
		return pageInfos.size();
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		// 无限轮播
		int leftPosition = position % pageInfos.size();
		// With 3 pages, position 7 reads the title at index 7 % 3 = 1.
		return pageInfos.get(leftPosition).title;
	}
	
	/**
	 * Returns the cached fragment for this page index, or creates one through its no-argument
	 * constructor and caches it.
	 */
	private Fragment getOrCreateFragment(int position) {
		// 无限轮播
		int leftPosition = position % pageInfos.size();
		// 获取fragment实例
		Fragment fragment = fragmentCache.get(leftPosition);
		if (fragment == null) {
			PageInfo pageInfo = pageInfos.get(leftPosition);
			try {
				// On InstantiationException or IllegalAccessException the stack trace is printed
				// and fragment stays null, and that null is cached and returned.
				fragment = pageInfo.fragmentClass.newInstance();
				// 如果有额外的参数
				if (argsByPosition.get(position) != null) {
					fragment.setArguments(argsByPosition.get(position));
				}
				// 如果整个adapter有默认参数
				else if (defaultArgs != null) {
					fragment.setArguments(defaultArgs);
				}
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			fragmentCache.append(leftPosition, fragment);
		}
		return fragment;
	}
	
	/**
	 * 为指定位置设置fragment参数
	 * 
	 * @param position
	 * @param args
	 */
	public final void putArguments(int position, Bundle args) {
		// Only fragments not yet created pick these up; a fragment already cached for that page
		// keeps its arguments.
		argsByPosition.put(position, args);
	}
	
	@SuppressWarnings("rawtypes")
	public final void setPages(List<PageInfo> info) {
		// A null list is ignored; the caller's list is kept by reference, not copied. The old pages'
		// fragments and saved states belong to the old list, so they are dropped.
		if (info != null) {
			fragmentCache.clear();
			savedStates.clear();
			pageInfos = info;
			
			// The pager reads getItemPosition while handling this notify, so every live page
			// counts as gone and is destroyed, and destroyItem stores null instead of saving
			// state. Without this, an old page's state would come back on the new page at the same
			// position.
			replacingPages = true;
			notifyDataSetChanged();
			// Reset so that later notifies keep all pages (POSITION_UNCHANGED).
			replacingPages = false;
		}
	}

	@Override
	public int getItemPosition(Object object) {
		return replacingPages ? POSITION_NONE : POSITION_UNCHANGED;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// If we already have this item instantiated, there is nothing
        // to do.  This can happen when we are restoring the entire pager
        // from its saved state, where the fragment manager has already
        // taken care of restoring the fragments we previously had instantiated.
        if (fragments.size() > position) {
            Fragment f = fragments.get(position);
            if (f != null) {
                return f;
            }
        }
        
		// Opened here only if no update has already started one; finishUpdate commits it.
		if (curTransaction == null) {
			curTransaction = fragmentManager.beginTransaction();
		}

		Fragment fragment = getOrCreateFragment(position);
		// State is applied only when one was saved at this position, for example by destroyItem or
		// restoreState.
		if (savedStates.size() > position) {
			Fragment.SavedState fss = savedStates.get(position);
            if (fss != null) {
                fragment.setInitialSavedState(fss);
            }
        }
		
		// Pads with nulls so that set() at this position is in range; for example, position 3 on
		// an empty list adds four slots.
		while (fragments.size() <= position) {
            fragments.add(null);
        }
        // New pages start hidden; setPrimaryItem turns on the one the pager shows.
        fragment.setMenuVisibility(false);
        fragment.setUserVisibleHint(false);
        fragments.set(position, fragment);
        // The fragment is added into the container by id, so the container must have one.
        curTransaction.add(container.getId(), fragment);
		
		return fragment;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		Fragment fragment = (Fragment) object;
		if (curTransaction == null)
			curTransaction = fragmentManager.beginTransaction();

		// Pads savedStates so that set() at this position is in range, just like fragments in
		// instantiateItem.
		while (savedStates.size() <= position) {
			savedStates.add(null);
		}
		// The state is saved while normal paging happens; during setPages, null is stored so the
		// new page at this position starts fresh.
		savedStates.set(position, replacingPages ? null : fragmentManager.saveFragmentInstanceState(fragment));

		// Clearing the slot makes instantiateItem create or fetch the fragment again instead of
		// returning the removed one.
		fragments.set(position, null);
		// 这里直接移除，而不是用detach
		curTransaction.remove(fragment);
	}
	
	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		Fragment fragment = (Fragment) object;
		// Visibility changes only when the primary page changes, with the old one turned off
		// before the new one turns on.
		if (fragment != currentPrimary) {
			if (currentPrimary != null) {
				currentPrimary.setMenuVisibility(false);
				currentPrimary.setUserVisibleHint(false);
			}
			if (fragment != null) {
				fragment.setMenuVisibility(true);
				fragment.setUserVisibleHint(true);
			}
			currentPrimary = fragment;
		}
	}
	
	@Override
	public void startUpdate(ViewGroup container) {}
	
	@Override
	public void finishUpdate(ViewGroup container) {
		if (curTransaction != null) {
            // commitAllowingStateLoss still commits after the host has saved its state, where
            // plain commit would throw.
            curTransaction.commitAllowingStateLoss();
            curTransaction = null;
            // Running the transaction now adds the fragments at once, so their views exist when
            // isViewFromObject compares them.
            fragmentManager.executePendingTransactions();
        }
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// getView is null until the fragment has created its view, so it matches no page view
		// before then.
		return ((Fragment) object).getView() == view;
	}
	
	@Override
	public Parcelable saveState() {
		// The bundle holds the saved states under "states" and each live fragment under "f" plus
		// its position, such as "f2"; it is null when there is nothing to store.
		Bundle state = null;
        if (savedStates.size() > 0) {
            state = new Bundle();
            Fragment.SavedState[] fss = new Fragment.SavedState[savedStates.size()];
            savedStates.toArray(fss);
            state.putParcelableArray("states", fss);
        }
        for (int i=0; i<fragments.size(); i++) {
            Fragment f = fragments.get(i);
            if (f != null) {
                if (state == null) {
                    state = new Bundle();
                }
                String key = "f" + i;
                fragmentManager.putFragment(state, key, f);
            }
        }
        return state;
	}
	
	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
		if (state != null) {
            Bundle bundle = (Bundle) state;
            bundle.setClassLoader(loader);
            Parcelable[] fss = bundle.getParcelableArray("states");
            // Both lists are rebuilt from the bundle, dropping whatever they held.
            savedStates.clear();
            fragments.clear();
            if (fss != null) {
                for (int i=0; i<fss.length; i++) {
                    savedStates.add((Fragment.SavedState)fss[i]);
                }
            }
            Iterator<String> keys = bundle.keySet().iterator();
            while (keys.hasNext()) {
                String key = keys.next();
                // "states" does not start with "f", so only fragment keys reach the parse: "f2"
                // restores into slot 2.
                if (key.startsWith("f")) {
                    int index = Integer.parseInt(key.substring(1));
                    Fragment f = fragmentManager.getFragment(bundle, key);
                    if (f != null) {
                        while (fragments.size() <= index) {
                            fragments.add(null);
                        }
                        // Restored pages start with their menu off until setPrimaryItem picks one.
                        f.setMenuVisibility(false);
                        fragments.set(index, f);
                    } else {
                        // A key whose fragment the manager cannot return is logged and skipped,
                        // which leaves that slot null.
                        Log.w("FragmentStatePagerAdapter", "Bad fragment at key " + key);
                    }
                }
            }
        }
	}

	/**
	 * The page-change callbacks do nothing.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageSelected(int position) {
	}
}
