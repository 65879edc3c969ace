/*
 * Supplies pages of share targets to a paging view. setShareContent stores the title, text and
 * image value, rebuilds the target list from the messaging apps found installed, and notifies
 * observers. getCount turns that list into pages of six, and getView fills the six slots of one
 * page layout in order, hiding the unused ones. bindItem puts each target's icon and title in its
 * slot and attaches a ShareClickListener built from this adapter, the context and the item. The
 * list starts empty, so nothing shows until setShareContent has run.
 */
package cn.bd.lolmobilebox.share;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bd.lolmobilebox.R;
import cn.bd.lolmobilebox.lib.util.PackageUtils;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

public final class ShareAdapter extends BaseAdapter {

    /**
     * Package-visible, like shareText and shareMode, so other classes in this package can read
     * what setShareContent stored.
     */
    String shareTitle;

    String shareText;

    int shareMode;

    /**
     * Set from the constructor; SharePopupWindow passes itself here.
     */
    View.OnClickListener clickListener = null;

    private Context context = null;

    private LayoutInflater inflater = null;

    private PackageManager packageManager = null;

    /**
     * Starts empty, so getCount returns 0 until setShareContent first rebuilds it.
     */
    private List<ShareItem> items = new ArrayList<ShareItem>();

    public ShareAdapter(Context context, View.OnClickListener listener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        packageManager = context.getPackageManager();
        this.clickListener = listener;
    }

    /**
     * 设置分享内容.
     * 
     * @param title
     *            分享时的标题；
     * @param content
     *            分享时的内容文本；
     * @param imgRes
     *            分享时显示或携带的图片；
     */
    public final void setShareContent(final String title, final String content, final int imgRes) {
        this.shareTitle = title;
        this.shareText = content;
        this.shareMode = imgRes;
        // Rebuilt on every call so the list reflects the apps installed at that moment.
        items = buildShareItems(context);
        // Tells registered observers, such as a ViewFlowDataObserver, to refresh the visible
        // pages.
        notifyDataSetChanged();
    }

    /**
     * Adds targets in a fixed order: WeChat, then WeChat Moments when the version check passes,
     * then QQ and QZone together when the QQ package is found. The list holds at most four items,
     * so it never spans more than one page, and it is empty when neither app is present.
     */
    private static List<ShareItem> buildShareItems(Context context) {
        List<ShareItem> newItems = new ArrayList<ShareItem>();

        IWXAPI wxapi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
        if (wxapi.isWXAppInstalled()) {
            /* 微信客户端支持朋友圈分享的最低接口版本 */
            boolean supportWXMoment = wxapi.getWXAppSupportAPI() >= 553779201;

            ShareItem wx = new ShareItem();
            wx.platform = SharePlatform.WeChat;
            wx.iconRes = R.drawable.share_wechat;
            wx.title = context.getString(R.string.share_wechat);
            newItems.add(wx);

            if (supportWXMoment) {
                ShareItem wxm = new ShareItem();
                wxm.platform = SharePlatform.WeChatMoments;
                wxm.iconRes = R.drawable.share_moments;
                wxm.title = context.getString(R.string.share_wechatmoments);
                newItems.add(wxm);
            }
        }

        // A non-null package info is taken to mean the app is installed; QQ and QZone share this
        // one check.
        if (PackageUtils.getPackageInfo(context, "com.tencent.mobileqq") != null) {
            ShareItem qq = new ShareItem();
            qq.platform = SharePlatform.QQ;
            qq.iconRes = R.drawable.share_qq;
            qq.title = context.getString(R.string.share_qq);
            newItems.add(qq);

            ShareItem qzone = new ShareItem();
            qzone.platform = SharePlatform.QZone;
            qzone.iconRes = R.drawable.share_qzone;
            qzone.title = context.getString(R.string.share_qzone);
            newItems.add(qzone);
        }

        return newItems;
    }

    public final int getCount() {
        // Ceiling division by six: 4 items give 0 + 1 = 1 page, 7 give 1 + 1 = 2, and 0 give 0.
        return items.size() / 6 + (items.size() % 6 > 0 ? 1 : 0);
    }

    public final Object getItem(int position) {
        return null;
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        ShareViews cachedViews;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.popup_share_group_layout, null);
            /* 加入缓存 */
            cachedViews = new ShareViews(this, (byte) 0);

            cachedViews.shareWeibo = convertView.findViewById(R.id.popup_item_1);
            cachedViews.shareWeChat = convertView.findViewById(R.id.popup_item_2);
            cachedViews.shareWeChatMoments = convertView.findViewById(R.id.popup_item_3);
            cachedViews.shareQQ = convertView.findViewById(R.id.popup_item_4);
            cachedViews.shareQZone = convertView.findViewById(R.id.popup_item_5);
            cachedViews.shareMms = convertView.findViewById(R.id.popup_item_6);

            convertView.setTag(cachedViews);
        } else {
            cachedViews = (ShareViews) convertView.getTag();
            /* 每次都设置为null，否则就出出现重复绑定了 */
            cachedViews.shareWeibo.setOnClickListener(null);
            cachedViews.shareWeChat.setOnClickListener(null);
            cachedViews.shareWeChatMoments.setOnClickListener(null);
            cachedViews.shareQQ.setOnClickListener(null);
            cachedViews.shareQZone.setOnClickListener(null);
            cachedViews.shareMms.setOnClickListener(null);
        }

        /* 每页显示6个位置，没有数据的位置隐藏 */
        int count = items.size();
        // j walks the list indexes that belong to this page and index counts the slot within it.
        // For example, with position 1 and 7 items, j=6 fills slot 0, and then j=7 reaches the end
        // of the list at slot 1.
        for (int j = position * 6, pageEnd = position * 6 + 6, index = 0; j < pageEnd; ++j, ++index) {
            if (j < count) {
                // Slots are positional, so the view field names do not decide which platform lands
                // in them; the first item, for example WeChat, goes into the shareWeibo slot.
                switch (index % 6) {
                case 0:
                    cachedViews.shareWeibo.setVisibility(View.VISIBLE);
                    bindItem(cachedViews.shareWeibo, items.get(j));
                    break;
                case 1:
                    cachedViews.shareWeChat.setVisibility(View.VISIBLE);
                    bindItem(cachedViews.shareWeChat, items.get(j));
                    break;
                case 2:
                    cachedViews.shareWeChatMoments.setVisibility(View.VISIBLE);
                    bindItem(cachedViews.shareWeChatMoments, items.get(j));
                    break;
                case 3:
                    cachedViews.shareQQ.setVisibility(View.VISIBLE);
                    bindItem(cachedViews.shareQQ, items.get(j));
                    break;
                case 4:
                    cachedViews.shareQZone.setVisibility(View.VISIBLE);
                    bindItem(cachedViews.shareQZone, items.get(j));
                    break;
                case 5:
                    cachedViews.shareMms.setVisibility(View.VISIBLE);
                    bindItem(cachedViews.shareMms, items.get(j));
                    break;
                }
            } else {
                // The cases have no break, so entering at case index hides that slot and every
                // later one; in the example above, slots 1 to 5 go invisible. INVISIBLE keeps each
                // hidden slot's space in the layout, and hidden slots keep the null listener set
                // earlier.
                for (int k = index; k < 6; ++k) {
                    switch (k % 6) {
                    case 0:
                        cachedViews.shareWeibo.setVisibility(View.INVISIBLE);
                    case 1:
                        cachedViews.shareWeChat.setVisibility(View.INVISIBLE);
                    case 2:
                        cachedViews.shareWeChatMoments.setVisibility(View.INVISIBLE);
                    case 3:
                        cachedViews.shareQQ.setVisibility(View.INVISIBLE);
                    case 4:
                        cachedViews.shareQZone.setVisibility(View.INVISIBLE);
                    case 5:
                        cachedViews.shareMms.setVisibility(View.INVISIBLE);
                    }
                }
                // Once one slot is past the end of the list, all later ones are too, so the page
                // loop stops here.
                break;
            }
        }

        return convertView;
    }

    /**
     * Expects container to hold views with the ids popup_icon and popup_title. A fresh listener on
     * each bind replaces any earlier one on the same slot.
     */
    private void bindItem(View container, ShareItem item) {
        ImageView icon = (ImageView) container.findViewById(R.id.popup_icon);
        icon.setImageResource(item.iconRes);

        TextView title = (TextView) container.findViewById(R.id.popup_title);
        title.setText(item.title);

        container.setOnClickListener(new ShareClickListener(this, context, item));
    }
}
