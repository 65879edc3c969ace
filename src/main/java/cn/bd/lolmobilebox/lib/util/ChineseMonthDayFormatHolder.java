/*
 * Gives each thread its own SimpleDateFormat for unpadded month and day, marked with 月 and 日.
 */
package cn.bd.lolmobilebox.lib.util;

import java.text.SimpleDateFormat;

final class ChineseMonthDayFormatHolder extends ThreadLocal<SimpleDateFormat> {

	@Override
	protected final SimpleDateFormat initialValue() {
		return new SimpleDateFormat("M月d日");
	}

}
