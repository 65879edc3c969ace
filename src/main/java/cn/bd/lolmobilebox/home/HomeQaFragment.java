/*
 * Q&A tab: a list fragment backed by HomeListAdapter with list type 2, which requests content
 * category "19".
 */
package cn.bd.lolmobilebox.home;

import cn.bd.lolmobilebox.abs.AbsAdapter;
import cn.bd.lolmobilebox.abs.AbsListFragment;
import cn.bd.lolmobilebox.home.adapter.HomeListAdapter;

/**
 * 首页-问答
 */
public class HomeQaFragment extends AbsListFragment {

    @Override
    protected final AbsAdapter createAdapter() {
        return new HomeListAdapter(getActivity(), 2);
    }

}
