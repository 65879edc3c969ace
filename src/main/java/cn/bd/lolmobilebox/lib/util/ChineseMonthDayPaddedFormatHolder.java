/*
 * Gives each thread its own SimpleDateFormat for two-digit month and day, marked with 月 and 日.
 */
package cn.bd.lolmobilebox.lib.util;

import java.text.SimpleDateFormat;

final class ChineseMonthDayPaddedFormatHolder extends ThreadLocal<SimpleDateFormat> {

	@Override
	protected final SimpleDateFormat initialValue() {
		return new SimpleDateFormat("MM月dd日");
	}

}
