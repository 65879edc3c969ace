/*
 * Wraps PackageManager lookups for this app's version code, another package's info and a manifest
 * meta-data string, and starts the system installer for an APK file. Lookup failures are swallowed
 * and reported as 0 or null. installApk relies on createInstallIntent to build the view intent and
 * reports only whether that intent could be started.
 */
package cn.bd.lolmobilebox.lib.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;

public final class PackageUtils {
	public static int getVersionCode(Context context) {
		int versionCode = 0;

		String packageName = context.getPackageName();

		try {
			// If the own package can't be found, the stack trace is printed and 0 is returned.
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(
					packageName, 0);
			versionCode = pInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return versionCode;
	}

	private static Intent createInstallIntent(String apkPath) {
		Intent intent = null;
		try {
			final Intent intentTemp = new Intent(Intent.ACTION_VIEW);

			intentTemp.setDataAndType(Uri.fromFile(new File(apkPath)),
					"application/vnd.android.package-archive");
			// NEW_TASK lets installApk start this intent from a context that is not an Activity.
			intentTemp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent = intentTemp;
		} catch (Exception e) {
			intent = null;

			e.printStackTrace();
		}
		return intent;
	}

	public static PackageInfo getPackageInfo(Context context,
			String packageName) {
		PackageInfo pi = null;

		try {
			// A package that is not installed leaves pi null.
			pi = context.getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
		}

		return pi;
	}

	public static boolean installApk(Context context, String apkPath) {
		boolean success = false;
		try {
			Intent intent = createInstallIntent(apkPath);
			if (intent != null) {
				context.startActivity(intent);
				// true means the installer screen was launched, not that the APK was installed.
				success = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return success;
	}

	public static String getMetaData(Context context, String name) {
		String value = null;

		if (context == null || name == null)
			return value;
		try {
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);

			Bundle metaData = appInfo != null ? appInfo.metaData : null;
			if (metaData != null) {
				// getString yields null for a key that is absent or holds a non-string value, such
				// as integer meta-data.
				value = metaData.getString(name);
			}
		} catch (PackageManager.NameNotFoundException e) {
		}

		return value;
	}
}
