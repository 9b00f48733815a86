/*
 * Formats a double as a fixed-point string with a set number of decimals, rounding through
 * DecimalUtil.roundTo.
 */
package org.valreno.util;

import java.math.BigDecimal;

/*
 * Format Utility
 */

public final class FormatUtil {
    
	public static String formatDecimal(double value) {
		return formatDecimalPlaces(value, 2);
	}

	public static String formatDecimalPlaces(double value, int decimalPlaces) {
		BigDecimal rounded = BigDecimal.valueOf(DecimalUtil.roundTo(value, decimalPlaces));
		// setScale(1) turns exponent forms such as 1.0E10 into plain digits with a '.', so zeros
		// can then be padded; 3.0 with two places becomes "3.00".
		String s = (rounded.scale() < 1 ? rounded.setScale(1) : rounded).toPlainString();
		int decimalPlacesStr = s.substring(s.indexOf('.') + 1, s.length()).length();
		if (decimalPlacesStr < decimalPlaces) {
			for (int i = 0; i < decimalPlaces - decimalPlacesStr; i++) {
				s += "0";
			}
		}
		return s;
	}
}
