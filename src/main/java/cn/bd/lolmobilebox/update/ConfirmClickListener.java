/*
 * Handles the confirm button of the install prompt. It starts installing the APK at the
 * non-external APK path, closes the dialog and, when UpdateManager has an install listener, asks
 * it to refresh.
 */
package cn.bd.lolmobilebox.update;

import android.view.View;

import cn.bd.lolmobilebox.lib.util.PackageUtils;
import cn.bd.lolmobilebox.lib.util.StorageUtils;
import cn.bd.lolmobilebox.view.dialog.ConfirmDialog;

/**
 * 安装点击事件
 */
final class ConfirmClickListener implements View.OnClickListener {
	final UpdateManager manager;
	final ConfirmDialog dialog;

	ConfirmClickListener(UpdateManager manager, ConfirmDialog dialog) {
		this.manager = manager;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {

		// 手动安装
		PackageUtils.installApk(UpdateManager.appContext, StorageUtils
				.getApkPath(UpdateManager.appContext, false));
		dialog.dismiss();
		if (UpdateManager.installListener != null)
			UpdateManager.installListener.onRefresh();
	}
}
