/*
 * Fragment that inflates a fixed loading layout and gives its LoadingView a listener bound to this
 * fragment. It places the layout from getLoadingLayoutId inside that view, and subclasses supply
 * loadData.
 */
package cn.bd.lolmobilebox.abs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.bd.lolmobilebox.R;
import cn.bd.lolmobilebox.view.LoadingView;

public abstract class AbsLoadingFragment extends AbsFragment {
	protected LoadingView loadingView;

	protected abstract int getLoadingLayoutId();

	@Override
	protected final View createContentView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.activity_title_loading_layout, container,false);
	}

	@Override
	protected final void initViews(View ve) {
		super.initViews(ve);

		loadingView = (LoadingView) ve.findViewById(R.id.loading);
		loadingView.setLoadingListener(new LoadingFragmentListener(this));

		// Inflated without a parent, so the root's layout attributes are not applied at inflation.
		View view = LayoutInflater.from(getActivity()).inflate(getLoadingLayoutId(), null);
		loadingView.addContentView(view);
	}

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
	}

	protected abstract void loadData();

}
