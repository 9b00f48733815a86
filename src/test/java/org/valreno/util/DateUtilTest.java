/*
 * Checks DateUtil's request date texts (yyyyMMdd and the 14-digit stamp) and the signed day
 * distance between two yyyyMMdd dates.
 */
package org.valreno.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;

/** Dates as the requests carry them (yyyyMMdd, yyyyMMddHHmmss) and day distances. */
public class DateUtilTest {

    @Test
    public void daysBetweenCountsCalendarDays() {
        // 2024 has a 29 February, so 28 February to 1 March is 2 days. Reversing the dates gives
        // -2, and an empty date gives -1.
        assertEquals(2, DateUtil.daysBetween("20240228", "20240301")); // leap year
        assertEquals(1, DateUtil.daysBetween("20231231", "20240101"));
        assertEquals(-2, DateUtil.daysBetween("20240301", "20240228"));
        assertEquals(0, DateUtil.daysBetween("20240506", "20240506"));
        assertEquals(-1, DateUtil.daysBetween("", "20240506"));
    }

    @Test
    public void datesAreZeroPadded() {
        // Calendar.MARCH is month 2 in zero-based counting; the result pads both month and day to
        // two digits.
        assertEquals("20240305", DateUtil.formatDate(new GregorianCalendar(2024, Calendar.MARCH, 5)));
        // Only the form is checked, "20" and 12 more digits, since the value depends on the clock.
        assertTrue(DateUtil.getDateInTimeZone("GMT+8").matches("20\\d{12}"));
        assertTrue(DateUtil.getNowTimestamp().matches("20\\d{12}"));
        // Keeps hour and minute of a "yyyy-MM-dd HH:mm:ss" text and drops the seconds.
        assertEquals("09:05", DateUtil.getHourMinute("2024-05-06 09:05:30"));
    }
}
