/*
 * Opens VideoListActivity in mode 0 for a fixed category and tag when a tag cell is tapped;
 * VideoTagItemRenderer decides which of the two ids is nonzero.
 */
package cn.bd.lolmobilebox.video.item;

import android.content.Context;
import android.view.View;

import cn.bd.lolmobilebox.video.VideoListActivity;

final class VideoTagClickListener implements View.OnClickListener {

	final VideoTagItemRenderer renderer;
	private Context context;
	private int cateId;
	private int tagId;

	public VideoTagClickListener(VideoTagItemRenderer renderer, Context context, int cateId, int tagId) {
		this.renderer = renderer;
		this.context = context;
		this.cateId = cateId;
		this.tagId = tagId;
	}

	@Override
	public final void onClick(View v) {
		VideoListActivity.start(context, 0, null, cateId, tagId);
	}
}
