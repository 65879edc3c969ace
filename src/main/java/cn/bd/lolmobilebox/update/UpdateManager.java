/*
 * Coordinates the app's self-update. It looks for an already downloaded APK and offers to install
 * it when it is a newer build of this package; otherwise it deletes the file and asks the server
 * through VersionRequest whether a new version exists. Static fields hold the context, force flag
 * and install listener shared with the click listeners and VersionCheckCallback, so the latest
 * create call sets them for all instances.
 */
package cn.bd.lolmobilebox.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.bd.lolmobilebox.AppContext;
import cn.bd.lolmobilebox.R;
import cn.bd.lolmobilebox.common.callback.Callbacks;
import cn.bd.lolmobilebox.common.callback.Refreshable;
import cn.bd.lolmobilebox.lib.util.PackageUtils;
import cn.bd.lolmobilebox.lib.util.StorageUtils;
import cn.bd.lolmobilebox.update.request.VersionRequest;
import cn.bd.lolmobilebox.view.dialog.AlertMessageDialog;
import cn.bd.lolmobilebox.view.dialog.ConfirmDialog;
import cn.bd.lolmobilebox.view.dialog.ForceUpdateDialog;

import java.io.File;

/**
 * 客户端版本管理
 */
public final class UpdateManager implements Callbacks {

	/**
	 * Set by create and read by the click listeners and callbacks. While it is null,
	 * setInstallListener stops after storing the listener.
	 */
	static Context appContext;
	/**
	 * When true, VersionCheckCallback ignores the stored daily check date and shows the no-update
	 * toast.
	 */
	static boolean forceUpdate = false;
	static Refreshable installListener;

	/**
	 * 强制更新 对应的提示框
	 */
	ForceUpdateDialog dialog;

	UpdateCallback updateCallback;

	/**
	 * 版本更新管理
	 * 
	 * @param context
	 *            应用上下文
	 * @param forceUpdate
	 *            是否强制更新：强制更新每次都会检查最新版本，否则每天仅第一次打开程序时才会去检查
	 */
	public static UpdateManager create(Context context, boolean forceUpdate) {
		appContext = context;
		UpdateManager.forceUpdate = forceUpdate;
		return new UpdateManager();
	}

	/**
	 * 获取下载目录（与最终安装路径不同）
	 * 
	 * @param context
	 *            应用上下文
	 * @return 下载路径
	 */
	public static String getDownloadPath(Context context) {
		return StorageUtils.getTempFilePath(context);
	}

	/**
	 * 获取安装路径
	 * 
	 * @param context
	 *            应用上下文
	 * @return 安装路径
	 */
	public static String getApkPath(Context context, boolean fromExternal) {
		return StorageUtils.getApkPath(context, fromExternal);
	}

	/**
	 * 删除已下载的安装包
	 * 
	 * @param context
	 *            应用上下文
	 */
	public static void deleteDownload(Context context) {
		// Only the temporary download file is removed; files at the APK install paths are left in
		// place.
		String path = StorageUtils.getTempFilePath(context);

		File file = new File(path);

		if (file.isFile() && file.exists()) {
			StorageUtils.deleteFile(path);
		}
	}

	final void checkUpdate(Context context) {
		// The request sends the package name and the current version code with an empty unique
		// key, and VersionCheckCallback handles the answer.
		VersionRequest.create(context, context.getPackageName(),
				PackageUtils.getVersionCode(context),
				"").request(
				new VersionCheckCallback(this, context));
	}

	/**
	 * 设置刷新监听器，并检查已下载的安装包
	 * 
	 * @param listener
	 */
	public final void setInstallListener(Refreshable listener) {
		installListener = listener;
		if (appContext == null) {

			return;
		}
		// The external-flagged APK is examined first; the other path is looked at only when that
		// file is absent.
		File tempApk = new File(StorageUtils.getApkPath(appContext, true));
		File apk = new File(StorageUtils.getApkPath(appContext, false));
		if (tempApk.isFile() && tempApk.exists()) {
			PackageInfo packageInfo = appContext
					.getPackageManager()
					.getPackageArchiveInfo(
							StorageUtils.getApkPath(appContext, true),
							PackageManager.GET_ACTIVITIES);
			if (packageInfo != null) {
				int versionCode = packageInfo.versionCode;
				int appVersion = PackageUtils.getVersionCode(appContext);
				String packageName = packageInfo.packageName;
				if (packageName.equalsIgnoreCase(appContext.getPackageName())) {
					// A same-package archive with a higher version code than the running app is
					// offered for install instead of checking the server. An equal or lower
					// version, another package or an unreadable archive is deleted, and a server
					// check follows.
					if (versionCode > appVersion) {
						new AlertMessageDialog(
								appContext,
								appContext.getString(R.string.text_newupdate),
								appContext
										.getString(R.string.text_force_install_update))
								.setYesClickListener(new InstallClickListener(
										this));
					} else {
						try {
							tempApk.delete();
						} catch (Exception e) {
							e.printStackTrace();
						}
						checkUpdate(appContext);
					}
				} else {
					try {
						tempApk.delete();
					} catch (Exception e) {
						e.printStackTrace();
					}
					checkUpdate(appContext);
				}
			} else {
				try {
					tempApk.delete();
				} catch (Exception e) {
					e.printStackTrace();
				}
				checkUpdate(appContext);
			}
		} else if (apk.isFile() && apk.exists()) {
			PackageInfo packageInfo = appContext
					.getPackageManager()
					.getPackageArchiveInfo(
							StorageUtils.getApkPath(appContext, false),
							PackageManager.GET_ACTIVITIES);
			if (packageInfo != null) {
				int versionCode = packageInfo.versionCode;
				int appVersion = PackageUtils.getVersionCode(appContext);
				String packageName = packageInfo.packageName;
				if (packageName.equalsIgnoreCase(appContext.getPackageName())) {
					if (versionCode > appVersion) {
						// This path turns notifications on and asks for confirmation; declining
						// deletes the file and rechecks through CancelClickListener.
						AppContext.setNotifyEnabled(true);

						ConfirmDialog dialog = new ConfirmDialog(
								appContext,
								appContext.getText(R.string.text_plz_confirm)
										.toString(),
								appContext
										.getText(
												R.string.text_install_update_confirm)
										.toString());
						dialog.setYesClickListener(new ConfirmClickListener(
								this, dialog));
						dialog.setNoClickListener(new CancelClickListener(this,
								dialog, apk));
					} else {
						try {
							apk.delete();
						} catch (Exception e) {
							e.printStackTrace();
						}
						checkUpdate(appContext);
					}
				} else {
					try {
						apk.delete();
					} catch (Exception e) {
						e.printStackTrace();
					}
					checkUpdate(appContext);
				}
			} else {
				try {
					apk.delete();
				} catch (Exception e) {
					e.printStackTrace();
				}
				checkUpdate(appContext);
			}
		} else {
			checkUpdate(appContext);
		}
	}

	@Override
	public final void onDownloadStart() {
	}

	@Override
	public final void onProgress(long done, long total) {
	}

	@Override
	public final void onDownloadStop() {
	}

	@Override
	public final void onFinish() {
		// Only onFinish acts. Once VersionCheckCallback has set a forced-update dialog, a finish
		// shows a download-failure alert whose button uses ForceExitClickListener.
		if (dialog != null) {
			new AlertMessageDialog(appContext,
					appContext.getString(R.string.text_newupdate),
					appContext.getString(R.string.download_failure))
					.setYesClickListener(new ForceExitClickListener(this));
		}
	}

	@Override
	public final void onError() {
	}
}
