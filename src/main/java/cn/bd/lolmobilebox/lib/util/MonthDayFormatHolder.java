/*
 * Gives each thread its own SimpleDateFormat for dash-separated two-digit month and day.
 */
package cn.bd.lolmobilebox.lib.util;

import java.text.SimpleDateFormat;

final class MonthDayFormatHolder extends ThreadLocal<SimpleDateFormat> {

	@Override
	protected final SimpleDateFormat initialValue() {
		return new SimpleDateFormat("MM-dd");
	}

}
