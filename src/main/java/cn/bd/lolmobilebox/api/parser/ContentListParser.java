/*
 * Reads the list array of a content-list JSON object into ContentItem objects, appended in order
 * to the public items list. The cover image strings of each element are collected on its item.
 */
package cn.bd.lolmobilebox.api.parser;

import cn.bd.lolmobilebox.api.bean.ContentItem;
import cn.bd.lolmobilebox.abs.SerializableHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 内容列表解析器

public final class ContentListParser extends SerializableHolder {
    public List<ContentItem> items = new ArrayList();

    public ContentListParser() {
    }

    public final void parse(Object data) throws JSONException {
        // The data must be a JSONObject. A missing or non-array list leaves items empty without
        // any error.
        JSONArray array = ((JSONObject) data).optJSONArray("list");
        if (array != null) {
            for (int i = 0; i < array.length(); ++i) {
                ContentItem item = new ContentItem();
                // getJSONObject throws JSONException for a non-object element, which aborts the
                // parse; items added before that point remain in the list.
                JSONObject object = array.getJSONObject(i);
                item.contentId = object.optInt("content_id");
                item.relType = object.optInt("rel_type");
                item.typeStr = object.optString("type_str");
                item.contentType = object.optString("content_type");
                item.tag = object.optString("tag");
                item.title = object.optString("title");
                item.desc = object.optString("desc");
                item.author = object.optString("author");
                item.from = object.optString("from");
                item.commentStatus = object.optInt("comment_status");
                // publish_at arrives in seconds and is scaled to milliseconds, so 1500000000
                // becomes 1500000000000; a missing value gives 0.
                item.publishAt = object.optLong("publish_at") * 1000L;
                item.webUrl = object.optString("web_url");
                JSONArray covers = object.optJSONArray("cover");

                // A missing or non-array cover adds no entries to the item's cover list.
                for (int j = 0; covers != null && j < covers.length(); ++j) {
                    item.cover.add(covers.optString(j));
                }

                this.items.add(item);
            }
        }

    }
}
