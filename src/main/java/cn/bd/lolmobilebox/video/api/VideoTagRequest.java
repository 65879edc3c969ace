/*
 * Requests the tag list of one category, sending its id as cate_id, and parses the JSON reply into
 * a VideoTagParser that VideoTagAdapter then converts.
 */
package cn.bd.lolmobilebox.video.api;

import android.content.Context;

import cn.bd.lolmobilebox.api.KeyedRequest;
import cn.bd.lolmobilebox.video.parser.VideoTagParser;

import org.json.JSONException;

public final class VideoTagRequest extends KeyedRequest {

	private VideoTagRequest(Context context, int categoryId) {
		super(context, "https://content.example/v1/top/cate-tag");
		addIntParam("cate_id", Integer.valueOf(categoryId));
	}

	public static VideoTagRequest create(Context context, int categoryId) {
		return new VideoTagRequest(context, categoryId);
	}

	@Override
	protected final Object parse(Object o) throws JSONException {
		// A JSONException from VideoTagParser passes straight out to the caller.
		VideoTagParser parser = new VideoTagParser();
		parser.parse(o);
		return parser;
	}
}
