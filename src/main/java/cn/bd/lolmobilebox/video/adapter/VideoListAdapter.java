/*
 * Loads pages of content items for the video list and turns each one into a HomeItemData drawn by
 * HomeItemHolder. A category or tag id of zero or below is sent as null, so it drops out of the
 * request. Paging stops once a page returns fewer than 20 items.
 */
package cn.bd.lolmobilebox.video.adapter;

import android.content.Context;

import cn.bd.lolmobilebox.api.request.ContentListRequest;
import cn.bd.lolmobilebox.api.bean.ContentItem;
import cn.bd.lolmobilebox.api.parser.ContentListParser;
import cn.bd.lolmobilebox.abs.ItemRenderer;
import cn.bd.lolmobilebox.abs.LoadAdapter;
import cn.bd.lolmobilebox.home.item.HomeItemHolder;
import cn.bd.lolmobilebox.home.model.HomeItemData;
import cn.bd.lolmobilebox.lib.protocol.ProtocolRequest;

import java.util.ArrayList;
import java.util.List;

public final class VideoListAdapter extends LoadAdapter {
	private String query;
	private int cateId;
	private int tagId;

	public VideoListAdapter(Context context, String query, int cateId, int tagId) {
		super(context);
		this.query = query;
		this.cateId = cateId;
		this.tagId = tagId;
	}

	@Override
	public final ItemRenderer<HomeItemData> createViewHolder() {
		return new HomeItemHolder();
	}

	@Override
	public final ProtocolRequest createRequest(int page) {
		// Example: cateId 16 and tagId 0 send category "16" and tag null; a search sends the query
		// with both ids null.
		return ContentListRequest.createWithTags(context, page, query, cateId > 0 ? String.valueOf(cateId) : null, tagId > 0 ? String.valueOf(tagId) : null);
	}

	@Override
	public final List convert(Object data) {
		ContentListParser parser = (ContentListParser) data;
		List<HomeItemData> datas = new ArrayList<HomeItemData>();
		for (ContentItem contentItem : parser.items) {
			datas.add(HomeItemData.fromSource(contentItem));
		}
		return datas;
	}

	@Override
	public final boolean isLastPage(Object data) {
		ContentListParser parser = (ContentListParser) data;
		// A page of exactly 20 items counts as not last, so one more page is requested, which may
		// come back empty.
		if (parser.items.size() < 20) {
			return true;
		}
		return false;
	}
}
