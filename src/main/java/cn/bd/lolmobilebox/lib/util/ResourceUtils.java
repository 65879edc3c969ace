/*
 * Looks up string resources by id or by resource name in the context's own package.
 * getStringByName returns "" when the context is null, when the name resolves to id 0, or when the
 * lookup throws. getStringById instead passes a missing id straight to Resources.getString.
 */
package cn.bd.lolmobilebox.lib.util;

import android.content.Context;

public final class ResourceUtils {
	
	public static String getStringById(Context context, int id) {
		return context.getResources().getString(id);
	}

	public static String getStringByName(Context context, String name) {
		int resId = 0;
		if (context == null) {
			resId = 0;
		} else {
			resId = context.getResources().getIdentifier(name, "string", context.getPackageName());
		}
		if (resId > 0) {
			try {
				return context.getResources().getString(resId);
			} catch (Exception ex) {
				// ignore
			}
		}
		return "";
	}

}
