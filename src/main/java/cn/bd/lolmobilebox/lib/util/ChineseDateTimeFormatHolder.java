/*
 * Gives each thread its own SimpleDateFormat for full dates with time to the minute, marked with
 * 年月日 and 点分.
 */
package cn.bd.lolmobilebox.lib.util;

import java.text.SimpleDateFormat;

final class ChineseDateTimeFormatHolder extends ThreadLocal<SimpleDateFormat> {

	@Override
	protected final SimpleDateFormat initialValue() {
		return new SimpleDateFormat("yyyy年MM月dd日  HH点mm分");
	}

}
