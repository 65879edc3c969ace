/*
 * Gives each thread its own SimpleDateFormat for dash-separated year, month and day.
 */
package cn.bd.lolmobilebox.lib.util;

import java.text.SimpleDateFormat;

final class DateFormatHolder extends ThreadLocal<SimpleDateFormat> {

	@Override
	protected final SimpleDateFormat initialValue() {
		return new SimpleDateFormat("yyyy-MM-dd");
	}

}
