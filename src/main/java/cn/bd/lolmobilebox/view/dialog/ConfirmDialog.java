/*
 * Shows a two-button confirmation with a title and a message, and the message may be any
 * CharSequence rather than only a String. The constructor stores the texts and calls show().
 * bindViews fills the layout and keeps both buttons for the two listener setters.
 */
package cn.bd.lolmobilebox.view.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.bd.lolmobilebox.R;
import cn.bd.lolmobilebox.abs.AbsDialog;

/**
 * 提示确认
 *
 */
public final class ConfirmDialog extends AbsDialog {
    private Button yesButton, noButton;
    private String title;
    /**
     * Kept as a CharSequence so formatted text can be passed straight to the TextView, not only
     * plain strings.
     */
    private CharSequence content;

    public ConfirmDialog(Context ctx, final String title, CharSequence content) {
        super(ctx);
        this.title = title;
        this.content = content;
        show();
    }

    @Override
    protected final View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_confirm, null);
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
        yesButton = (Button) parent.findViewById(R.id.btn_yes);
        noButton = (Button) parent.findViewById(R.id.btn_no);
    }

    /**
     * noButton is assigned only in bindViews, so, like setYesClickListener, this only works after
     * bindViews has run.
     */
    public final void setNoClickListener(View.OnClickListener listener) {
        noButton.setOnClickListener(listener);
    }
}
