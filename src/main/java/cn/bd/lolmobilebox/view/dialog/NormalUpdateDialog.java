/*
 * Shows an optional update offer with a title, a message and, when present, release notes in a
 * scroll area. The constructor stores the texts and calls show(). bindViews fills the layout and
 * keeps the yes and no buttons. The setters for listeners and button labels use those buttons, so
 * they only work after bindViews has run.
 */
package cn.bd.lolmobilebox.view.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.bd.lolmobilebox.R;
import cn.bd.lolmobilebox.abs.AbsDialog;
import cn.bd.lolmobilebox.lib.util.StringUtils;

public final class NormalUpdateDialog extends AbsDialog {
    private Button yesButton, noButton;
    private String title, content, info;

    public NormalUpdateDialog(Context ctx, final String title,
                              final String content, final String info) {
        super(ctx);
        this.title = title;
        this.content = content;
        this.info = info;
        show();
    }

    @Override
    protected final View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_normalupdate, null);
    }

    public final void setYesClickListener(View.OnClickListener listener) {
        yesButton.setOnClickListener(listener);
    }

    @Override
    protected final void bindViews(View parent) {
        super.bindViews(parent);
        TextView titleView = (TextView) parent.findViewById(R.id.title_dialog);
        titleView.setText(title);
        TextView contentView = (TextView) parent
                .findViewById(R.id.content_dialog);
        contentView.setText(content);
        // 更新内容
        ScrollView sv = (ScrollView) parent.findViewById(R.id.sv_info);
        // An empty info string hides the whole scroll area instead of showing a blank one, and the
        // info view is looked up only when it will be filled.
        if (!StringUtils.isEmpty(info)) {
            sv.setVisibility(View.VISIBLE);
            TextView infoView = (TextView) parent.findViewById(R.id.info_dialog);
            infoView.setText(info);
        } else {
            sv.setVisibility(View.GONE);
        }
        yesButton = (Button) parent.findViewById(R.id.btn_yes);
        noButton = (Button) parent.findViewById(R.id.btn_no);
    }

    /**
     * Replaces the label from the layout on the yes button.
     */
    public final void setYesText(String text) {
        yesButton.setText(text);
    }

    public final void setNoClickListener(View.OnClickListener listener) {
        noButton.setOnClickListener(listener);
    }

    public final void setNoText(String text) {
        noButton.setText(text);
    }
}
