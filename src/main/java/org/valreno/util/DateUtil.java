/*
 * Builds compact digit strings for dates and times from a Calendar, either in the default zone or
 * in a named zone, and measures days between two such dates. The yyyyMMddHHmmss form from
 * getNowTimestamp is what StockInfo slices to get the hour and minute.
 */
package org.valreno.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

/*
 * Date Utility
 */

public final class DateUtil {
	/**
	 * Both inputs are yyyyMMdd. The millisecond gap is divided by one day's length and truncated.
	 * A parse failure prints the trace and returns -1.
	 */
	public static int daysBetween(String earlierDate, String newDate) {
		int days = -1;
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd");
		try {
			days = (int) ((fmt.parse(newDate).getTime() - fmt.parse(earlierDate).getTime()) / (1000 * 60 * 60 * 24));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return days;
	}
	
	public static String getDateInTimeZone(String timeZone) {
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(timeZone));
		return formatDateTime(calendar);
	}
	
	/**
	 * Month gets 1 added because Calendar months start at 0. Month and day are padded to two
	 * digits, giving eight-character yyyyMMdd.
	 */
	public static String formatDate(Calendar cal) {
    	String month = String.valueOf(cal.get(Calendar.MONTH) + 1);
    	month = month.length() < 2 ? ("0" + month) : month;
    	String year = String.valueOf(cal.get(Calendar.YEAR));
    	String day = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
    	day = day.length() < 2 ? ("0" + day) : day;
    	return new StringBuilder(String.valueOf(year)).append(month).append(day).toString();
    }
	
	public static boolean isWeekend() {
		int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		return (day == Calendar.SUNDAY) || (day == Calendar.SATURDAY);
	}
	
	public static String getNowTimestamp() {
		Calendar cal = Calendar.getInstance();
		return formatDateTime(cal);
	}

	/**
	 * Takes the part after the first space and drops everything from its last colon on, so "x
	 * 09:31:05" gives "09:31". Input with no space, or no colon in that part, throws.
	 */
	public static String getHourMinute(String logDate) {
		String date = logDate.split(" ")[1];
		String hourMiute = date.substring(0, date.lastIndexOf(":"));
		return hourMiute;
	}
	
	/**
	 * Pads like formatDate and adds hour, minute and second, giving fourteen digits in
	 * yyyyMMddHHmmss order.
	 */
	private static String formatDateTime(Calendar cal) {
		String month = String.valueOf(cal.get(Calendar.MONTH) + 1);
    	month = month.length() < 2 ? ("0" + month) : month;
    	String year = String.valueOf(cal.get(Calendar.YEAR));
    	String day = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
    	day = day.length() < 2 ? ("0" + day) : day;
    	String hour = String.valueOf(cal.get(Calendar.HOUR_OF_DAY));
    	hour = hour.length() < 2 ? ("0" + hour) : hour;
    	String minute = String.valueOf(cal.get(Calendar.MINUTE));
    	minute = minute.length() < 2 ? ("0" + minute) : minute;
    	String second = String.valueOf(cal.get(Calendar.SECOND));
    	second = second.length() < 2 ? ("0" + second) : second;
    	return new StringBuilder(String.valueOf(year)).append(month).append(day).append(hour).append(minute).append(second).toString();
	}
}
