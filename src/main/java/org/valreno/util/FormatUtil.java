package org.valreno.util;

/*
 * Format Utility
 */

public final class FormatUtil {
    
	public static String formatDecimal(double value) {
		return formatDecimalPlaces(value, 2);
	}

	public static String formatDecimalPlaces(double value, int decimalPlaces) {
		String s = String.valueOf(DecimalUtil.roundTo(value, decimalPlaces));
		int decimalPlacesStr = s.substring(s.indexOf('.') + 1, s.length()).length();
		if (decimalPlacesStr < decimalPlaces) {
			for (int i = 0; i < decimalPlaces - decimalPlacesStr; i++) {
				s += "0";
			}
		}
		return s;
	}
}
