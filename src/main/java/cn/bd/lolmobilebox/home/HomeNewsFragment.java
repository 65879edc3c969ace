/*
 * News tab: a list fragment backed by HomeListAdapter with list type 1, which requests content
 * category "14".
 */
package cn.bd.lolmobilebox.home;

import cn.bd.lolmobilebox.abs.AbsAdapter;
import cn.bd.lolmobilebox.abs.AbsListFragment;
import cn.bd.lolmobilebox.home.adapter.HomeListAdapter;

/**
 * 首页-新闻
 */
public class HomeNewsFragment extends AbsListFragment {

    @Override
    protected final AbsAdapter createAdapter() {
        return new HomeListAdapter(getActivity(), 1);
    }

}
