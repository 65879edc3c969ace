/*
 * One content entry: its ids, texts, publish time, article URL and cover image URLs;
 * HomeItemData.fromSource copies part of it into a home list row.
 */
package cn.bd.lolmobilebox.api.bean;

import cn.bd.lolmobilebox.abs.BaseSerializable;

import java.util.ArrayList;
import java.util.List;

public final class ContentItem extends BaseSerializable {
    public int contentId;
    public int relType;
    public String typeStr;
    public String contentType; // 列表样式 1资讯 2视频 3图片
    public String tag;
    public String title;
    public String desc;
    public String author;
    public String from;
    public int commentStatus;
    public long publishAt; // 毫秒
    public String webUrl;
    /**
     * Starts as an empty list rather than null, so fromSource can addAll it without a check.
     */
    public List<String> cover = new ArrayList<String>();

    public ContentItem() {
    }
}
