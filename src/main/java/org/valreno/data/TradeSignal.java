/*
 * Holds one signal for a code in private fields behind accessors and writes it out as a JSON
 * object. The fields are a price range, a time string, season, buy and sell points and the
 * isNotify flag. sellPoint and buyPoint start at -1, season at 0 and isNotify at false, and they
 * keep those values until their setters run.
 */
package org.valreno.data;

import java.io.Serializable;

public final class TradeSignal implements Serializable{
	private String code;
	private String name;
	private float maxPrice;
	private float minPrice;
	private String time;
	private int season;
	/**
	 * sellPoint and buyPoint stay at -1 until setSellPoint or setBuyPoint is called, and toJson
	 * then writes the bare number -1.
	 */
	private int sellPoint=-1;
	private int buyPoint=-1;
	private boolean isNotify;
	public final int getSellPoint() {
		return sellPoint;
	}
	public final void setMaxPrice(float maxPrice) {
		this.maxPrice = maxPrice;
	}
	public final void setSellPoint(int sellPoint) {
		this.sellPoint = sellPoint;
	}
	public final void setCode(String code) {
		this.code = code;
	}
	public final void setNotify(boolean isNotify) {
		this.isNotify = isNotify;
	}
	public final String getCode() {
		return code;
	}
	public final void setMinPrice(float minPrice) {
		this.minPrice = minPrice;
	}
	public final void setSeason(int season) {
		this.season = season;
	}
	public final void setName(String name) {
		this.name = name;
	}
	public final String getName() {
		return name;
	}
	public final void setBuyPoint(int buyPoint) {
		this.buyPoint = buyPoint;
	}
	public final void setTime(String time) {
		this.time = time;
	}
	public final boolean isNotify() {
		return isNotify;
	}
	public final String getTime() {
		return time;
	}
	public final float getMaxPrice() {
		return maxPrice;
	}
	public final int getSeason() {
		return season;
	}
	public final float getMinPrice() {
		return minPrice;
	}
	public final int getBuyPoint() {
		return buyPoint;
	}
	/**
	 * Only code, name and time are quoted here. isNotify, season, both points and both prices are
	 * bare JSON values, such as "isNotify":false and "maxPrice":10.5, unlike TargetPrice and
	 * DailyQuote, which quote numbers. Keys appear in the order code, name, time, isNotify,
	 * season, sellPoint, maxPrice, buyPoint, minPrice. A null code, name or time prints as "null"
	 * in quotes.
	 */
	public final String toJson()
	{
		 return new StringBuffer().append("{").append("\"code\":").append("\"").append(code).append("\",")
		 .append("\"name\":").append("\"").append(name).append("\",")
		 .append("\"time\":").append("\"").append(time).append("\",")
		 .append("\"isNotify\":").append(isNotify).append(",")
		 .append("\"season\":").append(season).append(",")
		 .append("\"sellPoint\":").append(sellPoint).append(",")
		 .append("\"maxPrice\":").append(maxPrice).append(",")
		 .append("\"buyPoint\":").append(buyPoint).append(",")
		 .append("\"minPrice\":").append(minPrice)
		  .append("}").toString();
	}
	

}
