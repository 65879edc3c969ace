/*
 * Defines the home screen's tabs: createTabs returns four pages in display order (choiceness,
 * news, Q&A, welfare), each pairing a string-resource title with the fragment class shown for it.
 */
package cn.bd.lolmobilebox.home;

import cn.bd.lolmobilebox.R;
import cn.bd.lolmobilebox.abs.AbsTabFragment;
import cn.bd.lolmobilebox.abs.PageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class HomeFragment extends AbsTabFragment {

    @Override
    public final List<PageInfo> createTabs() {
        List<PageInfo> arr = new ArrayList<PageInfo>();
        // List order is tab order, and it matches the listType numbers 0 to 3 that each tab's
        // fragment passes to HomeListAdapter.
        arr.add(new PageInfo(this.getString(R.string.title_home_choiceness), HomeChoicenessFragment.class));
        arr.add(new PageInfo(this.getString(R.string.title_home_news), HomeNewsFragment.class));
        arr.add(new PageInfo(this.getString(R.string.title_home_qa), HomeQaFragment.class));
        arr.add(new PageInfo(this.getString(R.string.title_home_welfare), HomeWelfareFragment.class));
        return arr;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
