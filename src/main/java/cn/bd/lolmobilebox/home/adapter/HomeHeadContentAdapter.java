package cn.bd.lolmobilebox.home.adapter;

import android.content.Context;

import cn.bd.lolmobilebox.api.bean.CarouselItem;
import cn.bd.lolmobilebox.abs.AbsHeadAdapter;
import cn.bd.lolmobilebox.abs.ItemViewFactory;
import cn.bd.lolmobilebox.home.item.HomeHeadItemHolder;

/**
 * 首页头部适配器
 */
public class HomeHeadContentAdapter extends AbsHeadAdapter<CarouselItem> {
    private int height;

    public HomeHeadContentAdapter(Context context, int height) {
        super(context);
        this.height = height;
    }

    @Override
    public final ItemViewFactory<CarouselItem> createPageFactory(int pageType) {
        // Arguments are passed in the order (context, pageType, height), which HomeHeadItemHolder
        // reads as (context, placeholderRes, height).
        return new HomeHeadItemHolder(this.context, pageType, this.height);
    }

}
