/*
 * Formats and compares dates using per-thread SimpleDateFormat instances from the holder classes.
 * friendlyTime turns a millisecond timestamp into relative Chinese text: minutes or hours for
 * today, then yesterday, the day before, a number of days, or a plain yyyy-MM-dd date. isToday
 * parses yyyy-MM-dd text and compares it with today's date. Both use the same dateFormat pattern
 * and the default time zone.
 */
package cn.bd.lolmobilebox.lib.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Pattern;

public final class DateUtils {

	private static Calendar calendar = Calendar.getInstance();
	
    private static Pattern dateOnlyPattern = Pattern.compile("\\d{4}-\\d{2}-\\d{2}");
    
    /**
     * Each holder is a ThreadLocal, so concurrent callers never share one mutable
     * SimpleDateFormat.
     */
    private static final ThreadLocal<SimpleDateFormat> dateTimeFormat = new DateTimeFormatHolder();
    private static final ThreadLocal<SimpleDateFormat> dateFormat = new DateFormatHolder();
    private static final ThreadLocal<SimpleDateFormat> dotDateFormat = new DotDateFormatHolder();
    private static final ThreadLocal<SimpleDateFormat> yearMonthFormat = new YearMonthFormatHolder();
    private static final ThreadLocal<SimpleDateFormat> compactDateTimeFormat = new CompactDateTimeFormatHolder();
    private static final ThreadLocal<SimpleDateFormat> dayOfMonthFormat = new DayOfMonthFormatHolder();
    private static final ThreadLocal<SimpleDateFormat> hourMinuteFormat = new HourMinuteFormatHolder();
    private static final ThreadLocal<SimpleDateFormat> dateTimeMinutesFormat = new DateTimeMinutesFormatHolder();
    private static final ThreadLocal<SimpleDateFormat> dotDateTimeFormat = new DateFormatThreadLocal();
    private static final ThreadLocal<SimpleDateFormat> shortDateTimeFormat = new ShortDateTimeFormatHolder();

    private static final ThreadLocal<SimpleDateFormat> chineseMonthDayFormat = new ChineseMonthDayFormatHolder();
    private static final ThreadLocal<SimpleDateFormat> chineseDateTimeFormat = new ChineseDateTimeFormatHolder();
    private static final ThreadLocal<SimpleDateFormat> chineseShortDateTimeFormat = new ChineseShortDateTimeFormatHolder();
    private static final ThreadLocal<SimpleDateFormat> monthDayFormat = new MonthDayFormatHolder();
    private static final ThreadLocal<SimpleDateFormat> chineseMonthDayPaddedFormat = new ChineseMonthDayPaddedFormatHolder();

    private static List<Date> dates = new ArrayList<Date>();

    /**
     * Today's date as yyyy-MM-dd in the default time zone.
     */
    public static String formatToday() {
        return DateUtils.dateFormat.get().format(new Date());
    }

    public static String friendlyTime(long ts) {
    	String result = "";
        Date created_at = new Date(ts);
        Calendar cal = Calendar.getInstance();
        String nowtime = dateFormat.get().format(cal.getTime());
        String thistime = dateFormat.get().format(created_at);
        // Same calendar date: the result is whole hours elapsed, rounded down. Under one hour it
        // is minutes, with a floor of 1, so a timestamp seconds old or in the future shows "1分钟前"
        // (1 minute ago). For example, 90 minutes ago gives "1小时前" (1 hour ago).
        if (nowtime.equals(thistime)) {
            long lt1 = cal.getTimeInMillis();
            long lt2 = created_at.getTime();
            int hours = (int) ((lt1 - lt2) / (1000 * 60 * 60));
            if (hours <= 0) {
                long lmin = Math.max((cal.getTimeInMillis() - lt2) / (1000 * 60), 1);
                result = lmin + "分钟前";
            } else {
                result = hours + "小时前";
            }
            return result;
        } else {
            // Days are counted between local midnights, so the zone's offset is added first.
            TimeZone zone = cal.getTimeZone();
            // Example with an offset of +8 hours: 00:30 today and 23:30 yesterday, local time,
            // fall on local day numbers one apart, so days is 1 even though less than an hour has
            // passed.
            int days = (int) ((cal.getTimeInMillis() + zone.getOffset(cal.getTimeInMillis())) / (1000 * 60 * 60 * 24)
                              - (created_at.getTime() + zone.getOffset(created_at.getTime())) / (1000 * 60 * 60 * 24));
            // days == 0 repeats the same-day minute and hour wording used above.
            if (days == 0) {
                long lt1 = cal.getTimeInMillis();
                long lt2 = created_at.getTime();
                int hours = (int) ((lt1 - lt2) / (1000 * 60 * 60));
                if (hours <= 0) {
                    long lmin = Math.max((cal.getTimeInMillis() - lt2) / (1000 * 60), 1);
                    result = lmin + "分钟前";
                } else {
                    result = hours + "小时前";
                }
            } else if (days == 1) {
                result = "昨天";
            } else if (days == 2) {
                result = "前天";
            } else if (days > 2 && days <= 10) {
                result = days + "天前";
            } else if (days > 10) {
                result = dateFormat.get().format(created_at);
            }
            return result;
        }
    }

    /**
     * True only when s parses as yyyy-MM-dd and names the current local date. Text that cannot be
     * parsed gives false.
     */
    public static boolean isToday(String s) {
        boolean result = false;
        Date d = parseDate(s);
        Date now = new Date();
        if (d != null
            && dateFormat.get().format(now).equals(dateFormat.get().format(d))) {
            result = true;
        }
        return result;
    }
    
    /**
     * Returns null instead of throwing on ParseException. parse reads only a leading date, so
     * trailing text such as a time of day is ignored.
     */
    private static Date parseDate(String s) {
		Date d = null;
		try {
		    d = dateFormat.get().parse(s);
		} catch (ParseException e) {
		    // ignore
		}
		return d;
	}
}
