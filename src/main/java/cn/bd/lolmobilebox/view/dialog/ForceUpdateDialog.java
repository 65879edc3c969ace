/*
 * Shows a mandatory update dialog that the back key can't close. Tapping yes hides the yes button
 * and the release notes, deletes any earlier download, and starts a Downloader with this dialog as
 * its Callbacks. Each download callback is first forwarded to the caller's listener and then shown
 * in the progress bar, the percent text and the buttons. Tapping exit ends the process. bindViews
 * must run before any click or callback, because it is where every view field is assigned.
 */
package cn.bd.lolmobilebox.view.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.bd.lolmobilebox.R;
import cn.bd.lolmobilebox.abs.AbsDialog;
import cn.bd.lolmobilebox.common.callback.Callbacks;
import cn.bd.lolmobilebox.lib.util.StringUtils;
import cn.bd.lolmobilebox.update.Downloader;
import cn.bd.lolmobilebox.update.UpdateManager;
import cn.bd.lolmobilebox.update.model.VersionInfo;

public final class ForceUpdateDialog extends AbsDialog implements Callbacks {
    private String title, content;
    private TextView contentText, progressText, infoText;
    private View yesButton, exitButton;
    private ScrollView infoScroll;
    private VersionInfo updateInfo;
    private ProgressBar progressBar;
    private Callbacks listener;

    public ForceUpdateDialog(Context ctx, String title, String content,
                             VersionInfo info, Callbacks listener) {
        super(ctx);
        this.title = title;
        this.content = content;
        this.updateInfo = info;
        this.listener = listener;
        show();
    }

    @Override
    public final void onBackPressed() {
        // Force update. Can't close.
    }

    @Override
    protected final View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_forceupdate, null);
    }

    @Override
    public final void onClick(View v) {
        // super.onClick runs first, then the view id picks the action; ids other than yes and exit
        // do nothing more here.
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.btn_yes:
                // Without version info there is no download URL, so the tap is ignored.
                if (null != updateInfo) {
                    yesButton.setVisibility(View.GONE);
                    infoScroll.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(0);
                    contentText.setText(R.string.download_updating);
                    // The earlier download is removed before the new Downloader writes to the same
                    // path from UpdateManager.getDownloadPath.
                    UpdateManager.deleteDownload(context);
                    Downloader downloader = new Downloader(context,
                            updateInfo.downUrl,
                            UpdateManager.getDownloadPath(context), true);
                    downloader.setListener(this);
                    downloader.start();
                }
                break;
            case R.id.btn_exit:
                // Terminates the whole process with status 0 rather than just closing the dialog.
                System.exit(0);
                break;
        }
    }

    @Override
    public final void onDownloadStart() {
        listener.onDownloadStart();
        progressText.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        progressText.setText("");
        progressBar.setProgress(0);
        yesButton.setVisibility(View.GONE);
        infoScroll.setVisibility(View.GONE);
        // Exit is shown while the download runs, and onFinish hides it again.
        exitButton.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onProgress(long cur, long total) {
        listener.onProgress(cur, total);
        // The percent is computed in long arithmetic and then capped at 100. For example, cur 512
        // of total 1024 gives 50, and cur 1100 of total 1000 gives 110, which is capped to 100.
        long per = cur * 100 / total;
        if (per > 100) {
            per = 100;
        }
        progressBar.setProgress((int) per);
        progressText.setText(per + "%");
    }

    @Override
    public final void onDownloadStop() {
        listener.onDownloadStop();
    }

    @Override
    public final void onFinish() {
        // Restores the layout from before the download: progress hidden, exit hidden, yes shown,
        // and the notes shown again only when there is info text.
        listener.onFinish();
        progressText.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        exitButton.setVisibility(View.GONE);
        yesButton.setVisibility(View.VISIBLE);
        if (null != updateInfo && !StringUtils.isEmpty(updateInfo.info)) {
            infoScroll.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onError() {
        listener.onError();
    }

    @Override
    protected final void bindViews(View parent) {
        super.bindViews(parent);
        TextView titleView = (TextView) parent.findViewById(R.id.title_dialog);
        titleView.setText(title);
        contentText = (TextView) parent.findViewById(R.id.content_dialog);
        contentText.setText(content);
        // 更新内容
        infoScroll = (ScrollView) parent.findViewById(R.id.sv_info);
        infoText = (TextView) parent.findViewById(R.id.info_dialog);
        // The notes area is shown only when version info exists and its info text is non-empty;
        // otherwise it is hidden.
        if (null != updateInfo && !StringUtils.isEmpty(updateInfo.info)) {
            infoScroll.setVisibility(View.VISIBLE);
            infoText.setText(updateInfo.info);
        } else {
            infoScroll.setVisibility(View.GONE);
        }
        yesButton = parent.findViewById(R.id.btn_yes);
        // Both buttons go through this dialog's own onClick.
        yesButton.setOnClickListener(this);
        exitButton = parent.findViewById(R.id.btn_exit);
        exitButton.setOnClickListener(this);
        progressBar = (ProgressBar) parent.findViewById(R.id.pb_forceupdate);
        progressText = (TextView) parent.findViewById(R.id.tv_curValue);
    }
}
