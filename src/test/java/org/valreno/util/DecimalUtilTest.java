/*
 * Checks DecimalUtil's rounding and exact decimal arithmetic, and FormatUtil's zero-padded price
 * text. Results are compared with a tolerance where a float or double cannot hold the decimal
 * exactly, and with zero tolerance where the helper must return the exact sum, difference, product
 * or quotient.
 */
package org.valreno.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Price rounding (half away from zero), changes, and the zero-padded price text. */
public class DecimalUtilTest {

    @Test
    public void roundToIsHalfAwayFromZero() {
        assertEquals(1.24, DecimalUtil.roundTo(1.236, 2), 1e-9);
        assertEquals(1.23, DecimalUtil.roundTo(1.234, 2), 1e-9);
        // 10.125 is exact in binary, so this is a true half that must go up to 10.13.
        assertEquals(10.13, DecimalUtil.roundTo(10.125, 2), 1e-9);
        // The double nearest 1.005 lies just below it, yet the expected result is 1.01.
        assertEquals(1.01, DecimalUtil.roundTo(1.005, 2), 1e-9);
        assertEquals(-1.24, DecimalUtil.roundTo(-1.236, 2), 1e-9);
        // Halves move away from zero on both sides: 2.5 gives 3 and -2.5 gives -3.
        assertEquals(3.0, DecimalUtil.roundTo(2.5, 0), 1e-9);
        assertEquals(-3.0, DecimalUtil.roundTo(-2.5, 0), 1e-9);
        // The looser tolerance allows for the coarser double spacing near 1.2e8.
        assertEquals(123456789.01, DecimalUtil.roundTo(123456789.005, 2), 1e-6);
    }

    @Test
    public void changeAndPercentChangeRoundToCents() {
        // 10.5 - 10.25 = 0.25, and 9.87 - 10 = -0.13 after rounding to cents.
        assertEquals(0.25f, DecimalUtil.subtractRounded(10.5f, 10.25f), 1e-6f);
        assertEquals(-0.13f, DecimalUtil.subtractRounded(9.87f, 10f), 1e-6f);
        // (10.5 - 10) / 10 * 100 = 5.0, and (9.87 - 10) / 10 * 100 = -1.3.
        assertEquals(5.0f, DecimalUtil.percentChange(10.5f, 10f), 1e-6f);
        assertEquals(-1.3f, DecimalUtil.percentChange(9.87f, 10f), 1e-6f);
    }

    @Test
    public void exactDecimalArithmeticAndHalfDownToInt() {
        // Plain double addition gives 0.30000000000000004; the zero tolerance requires exactly
        // 0.3.
        assertEquals(0.3, DecimalUtil.add2(0.1, 0.2), 0);
        assertEquals(0.1, DecimalUtil.subtract2(0.3, 0.2), 0);
        assertEquals(3.3, DecimalUtil.multiply2(1.1, 3), 0);
        assertEquals(3.0, DecimalUtil.divide2(15.0, 5), 0);
        // Unlike roundTo, this rounds halves down: 2.5 gives 2, while 2.51 gives 3.
        assertEquals(2.0, DecimalUtil.roundToInt(2.5), 0);
        assertEquals(3.0, DecimalUtil.roundToInt(2.51), 0);
    }

    @Test
    public void formatPadsWithZeros() {
        assertEquals("1.50", FormatUtil.formatDecimal(1.5));
        assertEquals("3.00", FormatUtil.formatDecimalPlaces(3, 2));
        // 0.996 rounds up at the second place and carries to "1.00". The large value shows no
        // grouping separator.
        assertEquals("1.00", FormatUtil.formatDecimalPlaces(0.996, 2));
        assertEquals("12.346", FormatUtil.formatDecimalPlaces(12.3456, 3));
        assertEquals("12345678.90", FormatUtil.formatDecimalPlaces(12345678.9, 2));
    }
}
