/*
 * Gives each calling thread its own SimpleDateFormat, created on that thread's first get().
 */
package cn.bd.lolmobilebox.lib.util;

import java.text.SimpleDateFormat;

final class DateFormatThreadLocal extends ThreadLocal {

	@Override
	protected final Object initialValue() {
		return new SimpleDateFormat("yyyy.MM.dd HH:mm");
	}
}
