/*
 * Builds the three tabs of the video page, each a VideoTagFragment, and gives each tab a Bundle
 * whose "id" is the category that tab loads tags for.
 */
package cn.bd.lolmobilebox.video;

import android.os.Bundle;

import cn.bd.lolmobilebox.R;
import cn.bd.lolmobilebox.abs.AbsTabFragment;
import cn.bd.lolmobilebox.abs.PageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * <h1>视频页面</h1>
 */
public class VideoFragment extends AbsTabFragment {

	@Override
	public final List<PageInfo> createTabs() {
		List<PageInfo> list = new ArrayList<PageInfo>();
        list.add(new PageInfo(getString(R.string.title_video_commentary), VideoTagFragment.class));
        list.add(new PageInfo(getString(R.string.title_video_match), VideoTagFragment.class));
        list.add(new PageInfo(getString(R.string.title_video_entertainment), VideoTagFragment.class));

		// Arguments are keyed by tab position, so indexes 0, 1 and 2 must follow the order of the
		// list above; VideoTagItemRenderer treats these same values 16, 17 and 18 as category ids.
		Bundle bundle = new Bundle();
		bundle.putInt("id", 16);
		pagerAdapter.putArguments(0, bundle);

		bundle = new Bundle();
		bundle.putInt("id", 17);
		pagerAdapter.putArguments(1, bundle);

		bundle = new Bundle();
		bundle.putInt("id", 18);
		pagerAdapter.putArguments(2, bundle);

		return list;
	}
}
