/*
 * Ends the whole app process on click; killProcess stops it at once without running activity
 * lifecycle callbacks.
 */
package cn.bd.lolmobilebox.update;

import android.os.Process;
import android.view.View;

final class ExitClickListener implements View.OnClickListener {

    final VersionCheckCallback owner;

    ExitClickListener(VersionCheckCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        Process.killProcess(Process.myPid());
    }
}
