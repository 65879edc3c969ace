/*
 * Reads the ANDROID_ID setting, turning null into an empty string, and derives a number from the
 * device model name.
 */
package cn.bd.lolmobilebox.lib.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class DeviceUtils {

	/**
	 * 设备标识(ANDROID_ID), 取不到时为空串
	 */
	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	/**
	 * 设备型号码(型号名的非负散列)
	 */
	public static int getDeviceCode(Context context) {
		// The mask clears the sign bit, so a hash of -5 becomes 2147483643.
		return String.valueOf(Build.MODEL).hashCode() & 0x7fffffff;
	}
}
