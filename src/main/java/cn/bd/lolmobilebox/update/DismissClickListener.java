package cn.bd.lolmobilebox.update;

import android.view.View;

import cn.bd.lolmobilebox.view.dialog.NormalUpdateDialog;

/**
 * Click handler that closes the update dialog without downloading, still notifying the install
 * listener if one is set.
 */
final class DismissClickListener implements View.OnClickListener {

    final VersionCheckCallback owner;
    final NormalUpdateDialog dialog;

    DismissClickListener(VersionCheckCallback owner,
                         NormalUpdateDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // The listener is told onRefresh even though nothing is installed, so callers cannot tell
        // this path from a real update.
        if (UpdateManager.installListener != null) {
            UpdateManager.installListener.onRefresh();
        }

        this.dialog.dismiss();
    }
}
