/*
 * Renders one home list row from a HomeItemData. createView inflates a layout holding three
 * alternative sub-layouts (info, video and image), caches their child views and makes the whole
 * row clickable. fillView shows at most one sub-layout, chosen by contentType, and fills it.
 * onClick opens the last bound item's detail page. Each holder keeps references to the views of
 * the single row it created.
 */
package cn.bd.lolmobilebox.home.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bd.lolmobilebox.R;
import cn.bd.lolmobilebox.abs.ItemRenderer;
import cn.bd.lolmobilebox.content.ContentH5DetailActivity;
import cn.bd.lolmobilebox.home.model.HomeItemData;
import cn.bd.lolmobilebox.lib.util.DateUtils;
import cn.bd.lolmobilebox.lib.util.ScreenUtils;
import cn.bd.lolmobilebox.lib.util.StringUtils;
import cn.bd.lolmobilebox.lib.imageview.SmartImageView;

/**
 * 首页列表元素
 */
public final class HomeItemHolder implements View.OnClickListener, ItemRenderer {
    /**
     * Info variant views, looked up inside home_info_layout; all three variants reuse the same
     * child ids, so every lookup is scoped to its own sub-layout.
     */
    private View infoLayout;
    private SmartImageView infoIcon;
    private TextView infoTitle;
    private TextView infoTime;

    /**
     * Video variant; videoPlay is the play marker, shown only when the item has an icon.
     */
    private View videoLayout;
    private SmartImageView videoIcon;
    private TextView videoTitle;
    private TextView videoTime;
    private View videoPlay;

    /**
     * Image variant; createView fixes the icon's height from the screen width.
     */
    private View imageLayout;
    private SmartImageView imageIcon;
    private TextView imageTitle;

    /**
     * The item most recently passed to fillView, which onClick reads.
     */
    private HomeItemData item;
    /**
     * Context saved in createView and used to start the detail activity.
     */
    private Context context;

    @Override
    public final View createView(Context context) {
        this.context = context;
        View rootView = LayoutInflater.from(context).inflate(R.layout.list_home_item_layout, null);

        // 新闻资讯
        infoLayout = rootView.findViewById(R.id.home_info_layout);
        infoIcon = (SmartImageView) infoLayout.findViewById(R.id.item_icon);
        infoTitle = (TextView) infoLayout.findViewById(R.id.item_title);
        infoTime = (TextView) infoLayout.findViewById(R.id.item_time);

        // 视频
        videoLayout = rootView.findViewById(R.id.home_video_layout);
        videoPlay = videoLayout.findViewById(R.id.item_video);
        videoIcon = (SmartImageView) videoLayout.findViewById(R.id.item_icon);
        videoTitle = (TextView) videoLayout.findViewById(R.id.item_title);
        videoTime = (TextView) videoLayout.findViewById(R.id.item_time);

        // 图片
        imageLayout = rootView.findViewById(R.id.home_image_layout);
        imageTitle = (TextView) imageLayout.findViewById(R.id.item_title);
        imageIcon = (SmartImageView) imageLayout.findViewById(R.id.item_icon);
        // The cast requires imageIcon's parent in the layout to be a LinearLayout.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageIcon.getLayoutParams();
        // Height is screen width / 2.07; on a 1080-pixel-wide screen that is 1080 / 2.07 = 521.7,
        // truncated to 521.
        lp.height = (int) (ScreenUtils.getScreenWidth(context) / 2.07f);
        imageIcon.setLayoutParams(lp);

        // The whole row is the click target, so a tap anywhere opens the bound item.
        rootView.setOnClickListener(this);

        return rootView;
    }

    @Override
    public final void fillView(Context context, Object data, View view) {
        HomeItemData item = (HomeItemData) data;
        // The item is stored before the type check, so a click opens this item even when its
        // contentType matches none of the three variants.
        this.item = item;

        // The item type is read from contentType: "1" info, "2" video, "3" image. Any other value
        // shows none of the three, so a recycled row drops what it showed for its previous item.
        if ("1".equals(StringUtils.nullToEmpty(item.contentType))) {
            // 新闻资讯类型
            infoLayout.setVisibility(View.VISIBLE);
            videoLayout.setVisibility(View.GONE);
            imageLayout.setVisibility(View.GONE);

            // Only the first image is used; with no images, or an empty first entry, the info icon
            // is hidden.
            String icon = "";
            if (item.images.size() > 0) {
                icon = item.images.get(0);
            }
            if (!StringUtils.isEmpty(icon)) {
                infoIcon.setVisibility(View.VISIBLE);
                infoIcon.setImageUrl(StringUtils.nullToEmpty(icon), R.drawable.iconloading);
            } else {
                infoIcon.setVisibility(View.GONE);
            }

            infoTitle.setText(StringUtils.nullToEmpty(item.title));
            infoTime.setText(StringUtils.nullToEmpty(DateUtils.friendlyTime(item.updateTime)));
        } else if ("2".equals(StringUtils.nullToEmpty(item.contentType))) {
            // 视频类型
            infoLayout.setVisibility(View.GONE);
            videoLayout.setVisibility(View.VISIBLE);
            imageLayout.setVisibility(View.GONE);

            String icon = "";
            if (item.images.size() > 0) {
                icon = item.images.get(0);
            }
            // With no icon the play marker is hidden and videoIcon shows the placeholder, not an
            // image from an earlier bind.
            if (!StringUtils.isEmpty(icon)) {
                videoPlay.setVisibility(View.VISIBLE);
                videoIcon.setImageUrl(StringUtils.nullToEmpty(icon), R.drawable.iconloading);
            } else {
                videoPlay.setVisibility(View.GONE);
                videoIcon.setImageResource(R.drawable.iconloading);
            }

            videoTitle.setText(StringUtils.nullToEmpty(item.title));
            videoTime.setText(StringUtils.nullToEmpty(DateUtils.friendlyTime(item.updateTime)));
        } else if ("3".equals(StringUtils.nullToEmpty(item.contentType))) {
            // 图片类型
            infoLayout.setVisibility(View.GONE);
            videoLayout.setVisibility(View.GONE);
            imageLayout.setVisibility(View.VISIBLE);

            imageTitle.setText(StringUtils.nullToEmpty(item.title));
            String icon = "";
            if (item.images.size() > 0) {
                icon = item.images.get(0);
            }
            // An image-type row with no image hides the picture entirely, so only its title shows.
            if (!StringUtils.isEmpty(icon)) {
                imageIcon.setVisibility(View.VISIBLE);
                imageIcon.setImageUrl(StringUtils.nullToEmpty(icon), R.drawable.iconloading);
            } else {
                imageIcon.setVisibility(View.GONE);
            }
        } else {
            infoLayout.setVisibility(View.GONE);
            videoLayout.setVisibility(View.GONE);
            imageLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Nothing needs releasing; the next fillView overwrites the images, texts and visibility.
     */
    @Override
    public final void recycleView(View view) {
    }

    @Override
    public final void onClick(View v) {
        // Opens the item's webUrl as the H5 detail address. item is null until the first bindView
        // call.
        ContentH5DetailActivity.start(this.context, StringUtils.nullToEmpty(this.item.webUrl), true);
    }
}
