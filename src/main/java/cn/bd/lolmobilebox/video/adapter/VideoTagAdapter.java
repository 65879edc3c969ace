/*
 * Loads every tag of one category in a single request and puts a made-up "latest" tag first, whose
 * id is the category id itself. VideoTagItemRenderer recognizes that id to show a fixed image and
 * open the category-wide list.
 */
package cn.bd.lolmobilebox.video.adapter;

import android.content.Context;

import cn.bd.lolmobilebox.R;
import cn.bd.lolmobilebox.abs.ItemRenderer;
import cn.bd.lolmobilebox.abs.LoadAdapter;
import cn.bd.lolmobilebox.lib.protocol.ProtocolRequest;
import cn.bd.lolmobilebox.video.api.VideoTagRequest;
import cn.bd.lolmobilebox.video.item.VideoTagItemRenderer;
import cn.bd.lolmobilebox.video.model.VideoTag;
import cn.bd.lolmobilebox.video.parser.VideoTagParser;

import java.util.List;

public final class VideoTagAdapter extends LoadAdapter {
	private int categoryId;

	public VideoTagAdapter(Context context, int categoryId) {
		super(context);
		this.categoryId = categoryId;
	}

	@Override
	public final ItemRenderer<VideoTag> createViewHolder() {
		return new VideoTagItemRenderer();
	}

	@Override
	public final ProtocolRequest createRequest(int page) {
		// The page number is ignored; because isLastPage returns true, only one page is ever
		// fetched.
		return VideoTagRequest.create(context, categoryId);
	}

	@Override
	public final List convert(Object data) {
		VideoTagParser parser = (VideoTagParser) data;
        VideoTag defaultTag = new VideoTag();
        defaultTag.tagId = categoryId;
        defaultTag.name = context.getString(R.string.latest);
        // The entry is inserted into the parser's own list, which is returned as the adapter data.
        parser.tags.add(0, defaultTag);
		return parser.tags;
	}

	@Override
	public final boolean isLastPage(Object data) {
		return true;
	}
}
