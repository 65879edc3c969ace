/*
 * Gives each thread its own SimpleDateFormat for the two-digit day of the month.
 */
package cn.bd.lolmobilebox.lib.util;

import java.text.SimpleDateFormat;

final class DayOfMonthFormatHolder extends ThreadLocal<SimpleDateFormat> {

	@Override
	protected final SimpleDateFormat initialValue() {
		return new SimpleDateFormat("dd");
	}

}
