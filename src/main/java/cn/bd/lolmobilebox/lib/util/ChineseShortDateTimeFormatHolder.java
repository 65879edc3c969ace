/*
 * Gives each thread its own SimpleDateFormat for month, day, hour and minute, marked with 月日 and
 * 点分.
 */
package cn.bd.lolmobilebox.lib.util;

import java.text.SimpleDateFormat;

final class ChineseShortDateTimeFormatHolder extends ThreadLocal<SimpleDateFormat> {

	@Override
	protected final SimpleDateFormat initialValue() {
		return new SimpleDateFormat("MM月dd日  HH点mm分");
	}

}
