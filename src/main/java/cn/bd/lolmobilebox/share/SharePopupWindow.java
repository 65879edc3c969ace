/*
 * Shows a full-width popup at the bottom of the screen, holding a paging share view and two
 * buttons. The constructor builds the layout once and wires a ShareAdapter into the ViewFlow, with
 * this window as the adapter's listener. show records the content as the text to copy and, when
 * the window is not already showing, hands the content to the adapter and displays the window.
 * onClick copies that text to the clipboard for the copy button and then dismisses.
 */
package cn.bd.lolmobilebox.share;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.bd.lolmobilebox.R;
import cn.bd.lolmobilebox.lib.util.ScreenUtils;
import cn.bd.lolmobilebox.lib.util.ToastUtils;

/**
 * 
 * 类描述：显示分享窗口
 */
public class SharePopupWindow extends PopupWindow implements View.OnClickListener {

    private Context context = null;

    private ShareAdapter shareAdapter = null;

    private String shareUrl = null;

    public SharePopupWindow(Context context) {
        super(context);

        this.context = context;

        /* 设置弹出窗口的尺寸 */
        this.setWidth(ScreenUtils.getScreenWidth(context));
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        /* 设置触摸点不在窗口内，则销毁 */
        this.setOutsideTouchable(true);

        /* 设置此参数获得焦点，否则无法点击 */
        this.setFocusable(true);

        // A background drawable is set so that touches outside the window can dismiss it on older
        // platform versions.
        this.setBackgroundDrawable(new ColorDrawable(0xfcfcfc));

        /* 填充菜单View；设置View */
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.popup_share_layout, null);

        ViewFlow viewFlow = (ViewFlow) view.findViewById(R.id.viewflow);
        shareAdapter = new ShareAdapter(context, this);
        viewFlow.setAdapter(shareAdapter);

        view.findViewById(R.id.btn_copy_url).setOnClickListener(this);
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);

        this.setContentView(view);
    }

    /**
     * 显示分享窗口.
     * 
     * @param parent
     *            窗口的父控件；
     * @param title
     *            分享时的标题；
     * @param content
     *            分享时的内容文本；
     * @param imgRes
     *            分享时显示或携带的图片；
     */
    public final void show(View parent, String title, String content, int imgRes) {
        // Updated even when the window is already showing, so a later copy uses the newest content
        // while the share targets stay as they were.
        shareUrl = content;
        if (!isShowing()) {
            shareAdapter.setShareContent(title, content, imgRes);
            this.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_copy_url:
            /* 复制到剪贴板 */
            if (Integer.valueOf(Build.VERSION.SDK).intValue() >= Build.VERSION_CODES.HONEYCOMB) {
                ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setText(shareUrl);
            } else {
                ((android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setText(shareUrl);
            }
            ToastUtils.showToast(context, R.string.popup_copy_success);
            break;
        case R.id.btn_cancel:
            break;
        }
        // Every click that reaches here, including cancel and any unlisted id, closes the window.
        this.dismiss();
    }
}
