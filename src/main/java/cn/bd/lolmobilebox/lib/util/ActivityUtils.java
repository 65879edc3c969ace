/*
 * Starts an activity with string extras given as name/value pairs, then applies the app's AnimRes
 * enter and exit animations when the context is an Activity.
 */
package cn.bd.lolmobilebox.lib.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.apache.http.message.BasicNameValuePair;

import cn.bd.lolmobilebox.AnimRes;

public final class ActivityUtils {

	public static void startActivityWithExtras(Context context, Class<?> cls,
			BasicNameValuePair... extras) {
		Intent intent = new Intent();
		intent.setClass(context, cls);

		for (int index = 0; index < extras.length; index++) {
			intent.putExtra(extras[index].getName(), extras[index].getValue());
		}

		context.startActivity(intent);

		// Only an Activity can override its transition; other contexts start the activity with the
		// default animation.
		if (context instanceof Activity) {
			((Activity) context)
					.overridePendingTransition(AnimRes.enterAnim, AnimRes.exitAnim);
		}
	}
}
