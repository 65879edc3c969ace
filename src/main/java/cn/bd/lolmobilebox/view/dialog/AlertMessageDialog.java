/*
 * Shows a one-button alert with a title and a message. The constructor stores the texts and calls
 * show(). bindViews copies the texts into the inflated layout and keeps the yes button for
 * setYesClickListener.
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
 * 消息提醒
 *
 */
public final class AlertMessageDialog extends AbsDialog {
    private String title, content;
    private Button yesButton;
    /**
     * This field is private and is only set to false in the constructor, so onBackPressed never
     * passes the back key on and the dialog can't be closed with it.
     */
    private boolean backAllowed;

    public AlertMessageDialog(Context ctx, final String title,
                              final String content) {
        super(ctx);
        this.title = title;
        this.content = content;
        backAllowed = false;
        show();
    }

    @Override
    protected final View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_alert, null);
    }

    /**
     * yesButton is assigned only in bindViews, so this must be called after bindViews has run.
     */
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
    }

    @Override
    public final void onBackPressed() {
        if (backAllowed) {
            super.onBackPressed();
        }
    }
}
