package org.valreno.client.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;

/** The trading window 08:45-15:30 on the phone's clock, read through a time zone that puts it there. */
public class TradingHoursTest {
    /**
     * Taken at construction and restored after each test, because setDefault changes the zone for
     * the whole JVM.
     */
    private final TimeZone saved = TimeZone.getDefault();

    @After
    public void restore() {
        TimeZone.setDefault(saved);
    }

    /** Sets the default zone so that the local clock reads hh:mm now (a minute may pass; later stays on the same side). */
    private static void clockAt(int hour, int minute) {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        int now = utc.get(Calendar.HOUR_OF_DAY) * 60 + utc.get(Calendar.MINUTE);
        // floorMod keeps the offset in 0..1439. E.g. 23:00 UTC (1380) with 08:45 wanted (525): 525
        // - 1380 = -855, giving 585, so GMT+09:45.
        int offset = Math.floorMod(hour * 60 + minute - now, 1440);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT+%02d:%02d", offset / 60, offset % 60)));
    }

    @Test
    public void windowOpensAt0845AndClosesAfter1530() {
        clockAt(8, 45);
        assertTrue(TradingHours.isTradingTime());
        clockAt(12, 0);
        assertTrue(TradingHours.isTradingTime());
        clockAt(15, 31);
        assertFalse(TradingHours.isTradingTime());
        clockAt(3, 0);
        assertFalse(TradingHours.isTradingTime());
    }
}
