/*
 * Choiceness tab: a list fragment backed by HomeListAdapter type 0 with a carousel head view on
 * top. createAdapter builds the head view and wires it and a reload listener to the drag
 * controller. loadData, run on each reload, sends a CarouselRequest whose callback binds the
 * result into headView.
 */
package cn.bd.lolmobilebox.home;

import android.os.Bundle;

import cn.bd.lolmobilebox.api.request.CarouselRequest;
import cn.bd.lolmobilebox.abs.AbsAdapter;
import cn.bd.lolmobilebox.abs.AbsListFragment;
import cn.bd.lolmobilebox.home.adapter.HomeListAdapter;
import cn.bd.lolmobilebox.home.view.HomeHeadContentView;

/**
 * 首页-精选
 */
public class HomeChoicenessFragment extends AbsListFragment {
    HomeHeadContentView headView;

    @Override
    protected final AbsAdapter createAdapter() {
        // headView must exist before any loadData callback arrives, because ChoicenessLoadCallback
        // binds into it with no null check.
        headView = new HomeHeadContentView(getActivity());
        headView.setDragController(this.dragController);
        this.dragController.setLoadingEnabled(true);
        this.dragController.setReloadListener(new ChoicenessRefreshListener(this));
        return new HomeListAdapter(getActivity(), 0);
    }

    protected final void loadData() {
        this.onResult(CarouselRequest.create(this.getActivity()).request(new ChoicenessLoadCallback(this)));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
