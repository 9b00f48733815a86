/*
 * Reads characters 8 to 11 of the current timestamp as a number and checks that it lies between
 * 845 and 1530 inclusive.
 */
package org.valreno.client.util;

import org.valreno.util.DateUtil;

public final class TradingHours
{
	/**
	 * 判断是否盘中
	 */
	public static boolean isTradingTime()
	{
		String nowTimestamp = DateUtil.getNowTimestamp();
		String nowDate = nowTimestamp.substring(8, 12);
		int tradeTime = Integer.valueOf(nowDate);
		return tradeTime >= 845 && tradeTime <= 1530;
	}
}
