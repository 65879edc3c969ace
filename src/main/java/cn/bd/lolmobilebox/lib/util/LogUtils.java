/*
 * Thin wrappers over android.util.Log at the verbose, error, info and debug levels. String.valueOf
 * logs a null message as the text "null", and the Class overloads use the class's simple name as
 * the tag.
 */
package cn.bd.lolmobilebox.lib.util;

import android.util.Log;

public class LogUtils {

	/**
	 * 记录调用处(类、方法、行号)
	 */
	public static void log() {
		// Element 0 is this log() frame itself, so index 1 is the method that called log().
		StackTraceElement caller = new Throwable().getStackTrace()[1];
		Log.v(caller.getClassName(), caller.getMethodName() + ":" + caller.getLineNumber());
	}

	public static void log(String tag, String msg) {
		Log.v(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		error(tag, msg);
	}

	public static void error(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void info(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void info(Class<?> cls, String msg) {
		info(cls.getSimpleName(), msg);
	}

	public static void debug(Class<?> cls, String msg) {
		Log.d(cls.getSimpleName(), String.valueOf(msg));
	}

	public static void debug(String msg) {
		Log.d("LogUtils", String.valueOf(msg));
	}
}
