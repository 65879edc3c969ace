/*
 * Gives each thread its own SimpleDateFormat for four-digit hour and minute without a separator.
 */
package cn.bd.lolmobilebox.lib.util;

import java.text.SimpleDateFormat;

final class HourMinuteFormatHolder extends ThreadLocal<SimpleDateFormat> {

	@Override
	protected final SimpleDateFormat initialValue() {
		return new SimpleDateFormat("HHmm");
	}

}
