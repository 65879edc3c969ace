/*
 * Kills the current app process as soon as its view is clicked, with no confirmation or cleanup.
 */
package cn.bd.lolmobilebox.update;

import android.os.Process;
import android.view.View;

final class ForceExitClickListener implements View.OnClickListener {

    final UpdateManager owner;

    ForceExitClickListener(UpdateManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        Process.killProcess(Process.myPid());
    }
}
