/*
 * Builds a content-list request for one page of 20 items, filtered by whichever optional strings
 * are non-empty, and parses the response into a ContentListParser. create filters by category ids
 * and top type. createWithTags filters by search query, category ids and tag ids. Empty or null
 * filter strings are left out of the request entirely.
 */
package cn.bd.lolmobilebox.api.request;

import android.content.Context;

import cn.bd.lolmobilebox.api.KeyedRequest;
import cn.bd.lolmobilebox.api.parser.ContentListParser;
import cn.bd.lolmobilebox.lib.util.StringUtils;

import org.json.JSONException;

// 内容列表接口

public final class ContentListRequest extends KeyedRequest {
    private ContentListRequest(Context context, int page, String cateIds, String topType) {
        super(context, "https://api.content.example/v1/content/list");
        // page is sent unchanged, while page_size is fixed at 20 in both constructors.
        this.addIntParam("page", page);
        this.addIntParam("page_size", 20);
        if (!StringUtils.isEmpty(null)) {
            this.addEncodedParam("q", null);
        }

        if (!StringUtils.isEmpty(cateIds)) {
            this.addEncodedParam("cate_ids", cateIds);
        }

        if (!StringUtils.isEmpty(null)) {
            this.addEncodedParam("content_type", null);
        }

        if (!StringUtils.isEmpty(topType)) {
            this.addEncodedParam("top_type", topType);
        }
    }

    /**
     * Takes a search query and tag ids in place of a top type; the page and category handling
     * match the other constructor.
     */
    private ContentListRequest(Context context, int page, String query, String cateIds, String tagIds) {
        super(context, "https://api.content.example/v1/content/list");
        this.addIntParam("page", page);
        this.addIntParam("page_size", 20);
        if (!StringUtils.isEmpty(query)) {
            this.addEncodedParam("q", query);
        }

        if (!StringUtils.isEmpty(cateIds)) {
            this.addEncodedParam("cate_ids", cateIds);
        }

        if (!StringUtils.isEmpty(null)) {
            this.addEncodedParam("content_type", null);
        }

        if (!StringUtils.isEmpty(null)) {
            this.addEncodedParam("top_type", null);
        }

        if (!StringUtils.isEmpty(tagIds)) {
            this.addEncodedParam("tag_ids", tagIds);
        }
    }

    /**
     * Category ids and top type are optional; passing null or an empty string omits that
     * parameter.
     */
    public static ContentListRequest create(Context context, int page, String cateIds, String topType) {
        return new ContentListRequest(context, page, cateIds, topType);
    }

    /**
     * Any of query, cateIds or tagIds may be null or empty, and each one is sent only when it has
     * content.
     */
    public static ContentListRequest createWithTags(Context context, int page, String query, String cateIds, String tagIds) {
        return new ContentListRequest(context, page, query, cateIds, tagIds);
    }

    @Override
    protected final Object parse(Object data) throws JSONException {
        ContentListParser parser = new ContentListParser();
        parser.parse(data);
        return parser;
    }
}
