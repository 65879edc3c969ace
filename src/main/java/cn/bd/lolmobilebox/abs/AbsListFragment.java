/*
 * List fragment that inflates a fixed list layout and attaches a DragListviewController to it. In
 * onCreate, createAdapter yields one of two kinds. A LoadAdapter gets this fragment as its load
 * listener and has loading turned on. A plain adapter is set directly, with loading turned off. A
 * LoadAdapter's first refresh starts once the page is visible and its list is empty, from either
 * onCreate or setUserVisibleHint.
 */
package cn.bd.lolmobilebox.abs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.bd.lolmobilebox.R;

public abstract class AbsListFragment extends AbsFragment implements LoadListener {
	protected AbsAdapter adapter;

	protected DragListviewController dragController;
	protected ViewGroup listLayout;

	protected abstract AbsAdapter createAdapter();


	@Override
	protected final View createContentView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.activity_listview_layout, container,false);
	}

	@Override
	protected final void initViews(View ve) {
		listLayout = (ViewGroup) ve.findViewById(R.id.listview_layout);
		// dragController already exists here because onCreate runs before onCreateView calls
		// initViews.
		dragController.attachAndLoad(listLayout, false);
	}

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		dragController = new DragListviewController(getActivity());
		// An adapter that a subclass assigned before this point is kept instead of being replaced.
		if(adapter == null){
			adapter = createAdapter(); 
		}
		
		if (adapter != null) {
			if (adapter instanceof LoadAdapter) {
				((LoadAdapter) adapter).setSubscription(this);
				dragController.bindLoadAdapter((LoadAdapter) adapter, this);
				dragController.setLoadingEnabled(true);
				// A pager marks its first page visible before onCreate, when setUserVisibleHint
				// still had no adapter, so a visible page starts its first load here.
				if (getUserVisibleHint() && adapter.isEmpty()) {
					dragController.showLoadingAndRefresh();
				}
			} else {
				dragController.setAdapter(adapter);
				dragController.finishLoading();
				dragController.setLoadingEnabled(false);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 页面对用户可见且列表为空时加载数据
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser && (adapter != null && adapter.isEmpty()) && adapter instanceof LoadAdapter) {
			dragController.showLoadingAndRefresh();
		}
	}

}
