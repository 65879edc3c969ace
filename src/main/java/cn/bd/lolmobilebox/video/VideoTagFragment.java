/*
 * Shows the tags of one video category in a grid above a search box. initViews reads the category
 * from the "id" argument, wires the search button and the keyboard search action, and loads tags
 * through VideoTagAdapter with a listener that ignores load state. Both search paths end in
 * search, which opens VideoListActivity in mode 1 with the typed text and zero ids.
 */
package cn.bd.lolmobilebox.video;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import cn.bd.lolmobilebox.R;
import cn.bd.lolmobilebox.abs.AbsFragment;
import cn.bd.lolmobilebox.video.adapter.VideoTagAdapter;

/**
 * <h1>视频标签页面</h1>
 */
public class VideoTagFragment extends AbsFragment implements TextView.OnEditorActionListener {

	private GridView gridView;
	private EditText searchInput;
	private VideoTagAdapter adapter;
	private int categoryId;

	@Override
	protected final View createContentView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_video_tag_layout, container, false);
	}

	@Override
	protected final void initViews(View rootView) {
		// Each listed id is routed to this fragment's onClick; ids not present in the layout are
		// skipped.
		int[] clickIds = new int[]{R.id.search};
		for (int i = 0; i < clickIds.length; i++) {
			View button = rootView.findViewById(clickIds[i]);
			if (button != null) {
				button.setOnClickListener(this);
			}
		}
		// Requires an arguments Bundle; Bundle.getInt returns 0 when "id" is absent.
		categoryId = getArguments().getInt("id");
		gridView = (GridView) rootView.findViewById(R.id.tag_grid);
		searchInput = (EditText) rootView.findViewById(R.id.search_input);
		searchInput.setOnEditorActionListener(this);
		adapter = new VideoTagAdapter(getActivity(), categoryId);
		adapter.setSubscription(this);
		adapter.setLoadListener(new TagListenerAdapter(this));
		gridView.setAdapter(adapter);
		// Fetches the tag list as soon as the views are built.
		adapter.refresh();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.search:
				search();
		}
	}

	private void search() {
		// Empty text does nothing; text of only spaces is not empty and is still searched.
		if (!TextUtils.isEmpty(searchInput.getText())) {
			VideoListActivity.start(getActivity(), 1, searchInput.getText().toString(), 0, 0);
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			search();
		}
		// Returning true consumes every editor action, not only the search action.
		return true;
	}
}
