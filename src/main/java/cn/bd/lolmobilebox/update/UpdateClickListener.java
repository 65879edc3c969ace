/*
 * Starts an app update when the dialog's button is clicked. The old download is deleted, a
 * Downloader fetches info.downUrl into UpdateManager's download path, the static install listener
 * is told to refresh, and the dialog closes.
 */
package cn.bd.lolmobilebox.update;

import android.view.View;

import cn.bd.lolmobilebox.update.model.VersionInfo;
import cn.bd.lolmobilebox.view.dialog.NormalUpdateDialog;

final class UpdateClickListener implements View.OnClickListener {

    final VersionCheckCallback owner;
    final VersionInfo info;
    final NormalUpdateDialog dialog;

    UpdateClickListener(VersionCheckCallback owner,
                        VersionInfo info,
                        NormalUpdateDialog dialog) {
        this.owner = owner;
        this.info = info;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // 删除历史安装文件
        UpdateManager.deleteDownload(this.owner.context);

        // 下载最新版本
        new Downloader(this.owner.context,
                this.info.downUrl,
                UpdateManager.getDownloadPath(this.owner.context),
                false)
                .start();

        // The listener is optional and is notified right after start() returns, not when the
        // download finishes.
        if (UpdateManager.installListener != null) {
            UpdateManager.installListener.onRefresh();
        }

        this.dialog.dismiss();
    }
}
