/*
 * Welfare tab: a list fragment backed by HomeListAdapter with list type 3, which requests content
 * category "15".
 */
package cn.bd.lolmobilebox.home;

import cn.bd.lolmobilebox.abs.AbsAdapter;
import cn.bd.lolmobilebox.abs.AbsListFragment;
import cn.bd.lolmobilebox.home.adapter.HomeListAdapter;

/**
 * 首页-福利
 */
public class HomeWelfareFragment extends AbsListFragment {

    @Override
    protected final AbsAdapter createAdapter() {
        return new HomeListAdapter(getActivity(), 3);
    }

}
