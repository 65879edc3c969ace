/*
 * Builds and binds one page of the home carousel. The constructor fixes a size of screen width by
 * the given height. createView inflates the image view and applies that size. bindView loads the
 * item's image, or the placeholder when there is no item, and onClick opens the item's target
 * according to openType. bindView must come after createView, since it uses icon.
 */
package cn.bd.lolmobilebox.home.item;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.bd.lolmobilebox.R;
import cn.bd.lolmobilebox.api.bean.CarouselItem;
import cn.bd.lolmobilebox.abs.ItemViewFactory;
import cn.bd.lolmobilebox.common.WebViewActivity;
import cn.bd.lolmobilebox.content.ContentH5DetailActivity;
import cn.bd.lolmobilebox.lib.util.ScreenUtils;
import cn.bd.lolmobilebox.lib.util.StringUtils;
import cn.bd.lolmobilebox.lib.imageview.SmartImageView;

/**
 * 首页头部元素
 */
public final class HomeHeadItemHolder implements View.OnClickListener, ItemViewFactory<CarouselItem> {
    protected SmartImageView icon;
    private ViewGroup.LayoutParams layoutParams = null;
    private Context context;
    private int placeholderRes;
    private CarouselItem item;

    /**
     * placeholderRes is a drawable resource id: it is passed to setImageUrl along with the URL,
     * and it is set directly when the bound item is null.
     */
    public HomeHeadItemHolder(Context context, int placeholderRes, int height) {
        this.context = context;
        this.placeholderRes = placeholderRes;
        // The width is read once at construction, so each page spans the screen width it had at
        // that moment.
        int width = ScreenUtils.getScreenWidth(context);
        layoutParams = new ViewGroup.LayoutParams(width, height);
    }

    @Override
    public final View createView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.include_head_item_layout, null);
        icon = (SmartImageView) rootView.findViewById(R.id.head_item_layout_imageview);
        icon.setLayoutParams(layoutParams);
        return rootView;
    }

    @Override
    public final void bindView(CarouselItem data, View view) {
        // item is kept for onClick; with a null item the page shows only the placeholder, and
        // clicks do nothing.
        this.item = data;
        if (this.item != null) {
            icon.setImageUrl(this.item.imageUrl, placeholderRes);
        } else {
            icon.setImageResource(this.placeholderRes);
        }

        view.setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        // 处理跳转
        if (this.item != null && this.item.openExt != null) {
            // openType 1 opens the URL in the H5 detail screen, 2 sends it out in an ACTION_VIEW
            // intent, and 4 opens an in-app web view with the title; any other value, 3 included,
            // does nothing.
            switch (this.item.openType) {
            case 1:
                // 打开H5文章
                ContentH5DetailActivity
                        .start(this.context, StringUtils.nullToEmpty(this.item.openExt.url), true);
                break;
            case 2:
                // 打开浏览器
                {
                    String url = StringUtils.nullToEmpty(this.item.openExt.url);
                    // An empty URL sends no intent; any exception while parsing or starting the
                    // activity, such as no app handling the URI, is printed and dropped.
                    if (!StringUtils.isEmpty(url)) {
                        try {
                            Uri uri = Uri.parse(url);
                            this.context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
            case 4:
                // 打开网页
                WebViewActivity.start(context, StringUtils.nullToEmpty(this.item.openExt.title), StringUtils
                        .nullToEmpty(this.item.openExt.url), "1");
                break;
            default:
                break;
            }
        }
    }
}
