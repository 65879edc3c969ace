/*
 * Flattens one ContentItem into the fields a home list row shows, plus a selection flag of its
 * own.
 */
package cn.bd.lolmobilebox.home.model;

import cn.bd.lolmobilebox.abs.BaseSerializable;
import cn.bd.lolmobilebox.api.bean.ContentItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页列表元素数据; the field names are the ones HomeItemHolder reads.
 */
public final class HomeItemData extends BaseSerializable {
    /**
     * 列表样式: "1" 资讯, "2" 视频, "3" 图片
     */
    public String contentType;
    /**
     * The cover image URLs, copied from ContentItem.cover.
     */
    public List<String> images = new ArrayList<String>();
    /**
     * 标题
     */
    public String title;
    /**
     * 更新时间(毫秒)
     */
    public long updateTime;
    /**
     * 点击打开的文章地址
     */
    public String webUrl;
    /**
     * Not set by fromSource, so it starts false.
     */
    public boolean selected;

    public static HomeItemData fromSource(ContentItem item) {
        HomeItemData data = new HomeItemData();
        data.contentType = item.contentType;
        // addAll copies the URLs into this object's own list, so later changes to item.cover do
        // not reach it.
        data.images.addAll(item.cover);
        data.title = item.title;
        // publishAt is in milliseconds, so updateTime is too.
        data.updateTime = item.publishAt;
        data.webUrl = item.webUrl;
        return data;
    }
}
