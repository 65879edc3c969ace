/*
 * Shows a pageable list of video content, either search results or items filtered by a category or
 * tag. start packs mode, query and ids into string extras, and onPreContent parses them back into
 * fields that initContent reads. initContent builds a VideoListAdapter from those fields and hands
 * it to a DragListviewController attached to the container view. Mode 1 means search and keeps
 * only the query; mode 0 keeps only the category and tag ids.
 */
package cn.bd.lolmobilebox.video;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.bd.lolmobilebox.R;
import cn.bd.lolmobilebox.abs.AbsTitleActivity;
import cn.bd.lolmobilebox.abs.DragListviewController;
import cn.bd.lolmobilebox.lib.util.ActivityUtils;
import cn.bd.lolmobilebox.video.adapter.VideoListAdapter;

import org.apache.http.message.BasicNameValuePair;

/**
 * <h1>视频列表页</h1>
 */
public class VideoListActivity extends AbsTitleActivity {
	private DragListviewController dragController;
	private VideoListAdapter listAdapter;
	private ViewGroup containerView;

	private int mode;
	private String query;
	private int cateId;
	private int tagId;

	/**
	 * Every value travels as a string extra, so the numeric ones must be parsed back in
	 * onPreContent.
	 */
	public static void start(Context context, int mode, String query, int cateId, int tagId) {
		ActivityUtils.startActivityWithExtras(context, VideoListActivity.class,
				new BasicNameValuePair("mode", String.valueOf(mode)),
				new BasicNameValuePair("query", query),
				new BasicNameValuePair("cate_id", String.valueOf(cateId)),
				new BasicNameValuePair("tag_id", String.valueOf(tagId)));
	}

	@Override
	protected final int getContentLayoutId() {
		return R.layout.activity_container_layout;
	}

	@Override
	protected final void initContent(View contentView) {
		if (mode == 1) {
			setTitle(R.string.search);
		}
		containerView = (ViewGroup) contentView.findViewById(R.id.container);
		// Example: start(ctx, 1, "x", 5, 6) gives the adapter query "x" and ids 0 and 0;
		// start(ctx, 0, null, 16, 0) gives no query, category 16 and tag 0.
		listAdapter = new VideoListAdapter(this, mode == 0 ? null : query, mode == 0 ? cateId : 0, mode == 0 ? tagId : 0);
		listAdapter.setSubscription(this);
		dragController = new DragListviewController(this);
		dragController.setLoadAdapter(listAdapter);
		dragController.attachTo(containerView);
	}

	@Override
	protected final String getTitleText() {
		return getString(R.string.toolbar_video);
	}

	@Override
	protected final void onPreContent() {
		// Integer.parseInt throws NumberFormatException when an extra is absent or not numeric, so
		// this activity expects to be opened through start.
		mode = Integer.parseInt(getIntent().getStringExtra("mode"));
		query = getIntent().getStringExtra("query");
		cateId = Integer.parseInt(getIntent().getStringExtra("cate_id"));
		tagId = Integer.parseInt(getIntent().getStringExtra("tag_id"));
	}
}
