/*
 * Click handler for the prompt about an already downloaded newer APK. It starts installing the APK
 * at the external-flagged path without dismissing anything.
 */
package cn.bd.lolmobilebox.update;

import android.view.View;

import cn.bd.lolmobilebox.lib.util.PackageUtils;
import cn.bd.lolmobilebox.lib.util.StorageUtils;

/**
 * 强制安装点击事件
 */
final class InstallClickListener implements View.OnClickListener {
	final UpdateManager manager;

	InstallClickListener(UpdateManager manager) {
		this.manager = manager;
	}

	@Override
	public final void onClick(View view) {
		PackageUtils.installApk(UpdateManager.appContext, StorageUtils
				.getApkPath(UpdateManager.appContext, true));
	}
}
