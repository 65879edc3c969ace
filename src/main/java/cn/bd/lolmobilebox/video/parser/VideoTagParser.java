/*
 * Reads the "list" array of a tag reply into VideoTag objects appended to tags, which
 * VideoTagAdapter returns as its items.
 */
package cn.bd.lolmobilebox.video.parser;

import cn.bd.lolmobilebox.abs.SerializableHolder;
import cn.bd.lolmobilebox.video.model.VideoTag;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class VideoTagParser extends SerializableHolder {
	public List<VideoTag> tags = new ArrayList<VideoTag>();

	public VideoTagParser() {
	}

	public final void parse(Object data) throws JSONException {
		JSONObject json = (JSONObject) data;
		// A missing "list" leaves tags empty; missing fields fall back to 0 or an empty string
		// through optInt and optString.
		JSONArray array = json.optJSONArray("list");

		for (int i = 0; array != null && i < array.length(); i++) {
			// getJSONObject throws JSONException when an array entry is not an object, which ends
			// the whole parse.
			JSONObject item = array.getJSONObject(i);
			VideoTag tag = new VideoTag();
			tag.tagId = item.optInt("tag_id");
			tag.name = item.optString("name");
			tag.cover = item.optString("cover");
			tags.add(tag);
		}
	}

}
