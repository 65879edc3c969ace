/*
 * Paged content list shared by the four home tabs. listType picks the query that createRequest
 * builds for each page offset. convert turns every parsed ContentItem into a HomeItemData that
 * HomeItemHolder renders. isLastPage decides from the page's size whether paging stops.
 */
package cn.bd.lolmobilebox.home.adapter;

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

/**
 * 首页列表适配器
 */
public final class HomeListAdapter extends LoadAdapter {
    /**
     * 0-精选;1-新闻资讯;2-问答;3-福利;
     */
    private int listType = 0;

    public HomeListAdapter(Context context, int listType) {
        super(context);
        this.listType = listType;
    }

    @Override
    public final ItemRenderer<HomeItemData> createViewHolder() {
        return new HomeItemHolder();
    }

    @Override
    public final ProtocolRequest createRequest(final int offset) {
        ProtocolRequest request = null;
        // Types 1 to 3 pass a category id as the third argument; type 0 passes null there and "1"
        // as the fourth. Any other listType leaves request null.
        switch (listType) {
        case 0:
            request = ContentListRequest.create(context, offset, null, "1");
            break;
        case 1:
            // 新闻
            request = ContentListRequest.create(context, offset, "14", null);
            break;
        case 2:
            // 问答
            request = ContentListRequest.create(context, offset, "19", null);
            break;
        case 3:
            // 福利
            request = ContentListRequest.create(context, offset, "15", null);
            break;
        }
        return request;
    }

    @Override
    public final List convert(Object data) {
        ContentListParser dataList = (ContentListParser) data;
        List<HomeItemData> arr = new ArrayList<HomeItemData>();
        if (dataList != null) {
            List<ContentItem> items = dataList.items;
            for (int i = 0; i < items.size(); i++) {
                HomeItemData ho = HomeItemData.fromSource(items.get(i));
                arr.add(ho);
            }
        }
        // Only the first row of each converted page is flagged selected; for a page of 5 items,
        // index 0 is set and indexes 1 to 4 are left as built.
        if (arr.size() > 0) {
            arr.get(0).selected = true;
        }
        return arr;
    }

    @Override
    public final boolean isLastPage(Object data) {
        ContentListParser dataList = (ContentListParser) data;
        // Fewer than 20 items marks the last page: 20 items means more may follow, while 19 items
        // or a null parser stops loading.
        return dataList == null || dataList.items.size() < 20;
    }
}
