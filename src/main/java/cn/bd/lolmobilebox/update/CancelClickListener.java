/*
 * Handles the decline button of the install prompt: it closes the dialog, deletes the downloaded
 * APK it was given, then asks the server for a fresh version check through the manager.
 */
package cn.bd.lolmobilebox.update;

import android.view.View;

import cn.bd.lolmobilebox.view.dialog.ConfirmDialog;

import java.io.File;

/**
 * 取消点击事件
 */
final class CancelClickListener implements View.OnClickListener {
	final UpdateManager manager;
	final ConfirmDialog dialog;
	final File apk;

	CancelClickListener(UpdateManager manager, ConfirmDialog dialog, File apk) {
		this.manager = manager;
		this.dialog = dialog;
		this.apk = apk;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
		try {
			apk.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
		manager.checkUpdate(UpdateManager.appContext);
	}
}
