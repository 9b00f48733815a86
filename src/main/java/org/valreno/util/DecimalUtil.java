/*
 * Rounds and combines doubles through BigDecimal. Most methods build it from Double.toString, so
 * the short decimal form of each double is what gets added, subtracted, multiplied or rounded, not
 * its exact binary value.
 */
package org.valreno.util;

import java.math.BigDecimal;

/*
 * BigDecimal Utility
 */

public final class DecimalUtil {
    
	/**
	 * Built from the exact binary value and rounded half down, so 2.5 gives 2.0 and 2.6 gives 3.0.
	 * The result passes through float.
	 */
	public static double roundToInt(double value) {  
		  BigDecimal b = new BigDecimal(value);  
		  return b.setScale(0, BigDecimal.ROUND_HALF_DOWN).floatValue();  
	}
	
	public static double add2(double v1, double v2) {
		BigDecimal adder = new BigDecimal(Double.toString(v1));
		BigDecimal addend = new BigDecimal(Double.toString(v2));
		adder = adder.add(addend);
		return adder.doubleValue();
	}
	
	/**
	 * Shifts one digit past the precision, truncates to long and rounds half away from zero on
	 * that one digit. At precision 2, 1.235 becomes 1235 with last digit 5, so 123 becomes 124 and
	 * the result is 1.24; -1.235 gives -1.24. NaN becomes 0.0 through the long cast.
	 */
	public static double roundTo(double value, int precision) {
		double d = Double.isNaN(value) || Double.isInfinite(value) ? value * Math.pow(10, precision + 1)
				: new BigDecimal(Double.toString(value)).movePointRight(precision + 1).doubleValue();
		long lastDigit = (long) d % 10;
		long rounded = (long) d / 10;
		if (Math.abs(lastDigit) >= 5) {
			rounded = rounded >= 0 ? ++rounded : --rounded;
		}
		return rounded / Math.pow(10, precision);
	}
	
	public static float subtractRounded(float value1, float value2) {
		return (float) roundTo(value1 - value2, 2);
	}

	public static double subtract2(double v1, double v2) {
		BigDecimal minuend = new BigDecimal(Double.toString(v1));
		BigDecimal subtrahend = new BigDecimal(Double.toString(v2));
		minuend = minuend.subtract(subtrahend);
		return minuend.doubleValue();
	}

	public static float percentChange(float value1, float value2) {
		return (float) roundTo((value1 - value2) * 100.0 / value2, 2);
	}

	public static double multiply2(double factor1, double factor2) {   
		BigDecimal multiplicand = new BigDecimal(Double.toString(factor1));
		BigDecimal multiplier = new BigDecimal(Double.toString(factor2));   
        
        BigDecimal product = multiplicand.multiply(multiplier);
        
        return product.setScale(10, BigDecimal.ROUND_HALF_DOWN).doubleValue();   
    }   
	  
    public static double divide2(double v1, double v2) {
    	
    	BigDecimal dividend = new BigDecimal(Double.toString(v1)); 
    	// Unlike the dividend, the divisor is built from its exact binary value. A zero divisor
    	// makes BigDecimal throw ArithmeticException.
    	BigDecimal divisor = new BigDecimal(v2);
        
        BigDecimal quotient = dividend.divide(divisor, 10, BigDecimal.ROUND_HALF_UP);
        
        return quotient.doubleValue();
    }
}
