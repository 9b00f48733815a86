/*
 * Holds one day's quote figures in mutable fields and renders them either as a JSON object in
 * toJson or as a tab-separated line in toString. The toDailyQuote methods of BaseQuote,
 * ExtendedQuote and PriceRecord create instances of this class without calling setRemainVolume.
 * Those copies therefore keep the -100 default until a caller sets it afterwards.
 */
package org.valreno.data;

import java.io.Serializable;

public final class DailyQuote implements Serializable {
	String date;
	String code;
	String name;
	float newPrice;
	float maxPrice;
	float minPrice;
	float beginPrice;
	float lastDayPrice;
	float lastSettlePrice;
	double volume;
	double amount;
	/**
	 * Starts at -100 rather than 0. Until setRemainVolume runs, both toJson and toString print it
	 * as -100.0.
	 */
	double remainVolume=-100;
	

	public final String getDate() {
		return date;
	}
	public final void setAmount(double amount) {
		this.amount = amount;
	}
	public final void setNewPrice(float newPrice) {
		this.newPrice = newPrice;
	}
	public final void setDate(String date) {
		this.date = date;
	}
	public final String getName() {
		return name;
	}
	public final void setVolume(double volume) {
		this.volume = volume;
	}
	public final void setMaxPrice(float maxPrice) {
		this.maxPrice = maxPrice;
	}
	public final void setName(String name) {
		this.name = name;
	}
	public final String getCode() {
		return code;
	}
	public final void setRemainVolume(double remainVolume) {
		this.remainVolume = remainVolume;
	}
	public final void setMinPrice(float minPrice) {
		this.minPrice = minPrice;
	}
	public final void setCode(String code) {
		this.code = code;
	}
	public final float getNewPrice() {
		return newPrice;
	}
	public final void setBeginPrice(float beginPrice) {
		this.beginPrice = beginPrice;
	}
	public final float getMaxPrice() {
		return maxPrice;
	}
	public final void setLastDayPrice(float lastDayPrice) {
		this.lastDayPrice = lastDayPrice;
	}
	public final float getMinPrice() {
		return minPrice;
	}
	public final void setLastSettlePrice(float lastSettlePrice) {
		this.lastSettlePrice = lastSettlePrice;
	}
	public final float getBeginPrice() {
		return beginPrice;
	}
	public final double getAmount() {
		return amount;
	}
	public final double getVolume() {
		return volume;
	}
	public final double getRemainVolume() {
		return remainVolume;
	}
	public final float getLastDayPrice() {
		return lastDayPrice;
	}
	public final float getLastSettlePrice() {
		return lastSettlePrice;
	}
	/**
	 * Every value, numbers included, is written as a quoted JSON string, so a newPrice of 12.5f
	 * appears as "newPrice":"12.5". The keys run from date to remainVolume, and only remainVolume
	 * has no trailing comma. A null date, code or name appears as "null" in quotes.
	 */
	public final String toJson()
	{
		return new StringBuffer().append("{")
			    .append("\"date\":\"").append(date).append("\",")
			    .append("\"code\":\"").append(code).append("\",")
			    .append("\"name\":\"").append(name).append("\",")
			    .append("\"beginPrice\":\"").append(beginPrice).append("\",")
			    .append("\"maxPrice\":\"").append(maxPrice).append("\",")
			    .append("\"minPrice\":\"").append( minPrice).append("\",")
			    .append("\"newPrice\":\"").append( newPrice).append("\",")
			    .append("\"lastDayPrice\":\"").append( lastDayPrice).append("\",")
			    .append("\"lastSettlePrice\":\"").append( lastSettlePrice).append("\",")
			    .append("\"volume\":\"").append( volume).append("\",")
			    .append("\"amount\":\"").append( amount).append("\",")
				.append("\"remainVolume\":\"").append(remainVolume).append("\"")
			.append("}").toString();
	}

	/**
	 * Twelve tab-separated columns, each followed by a tab, in the same order as toJson. This
	 * differs from BaseQuote.toString, which puts newPrice before maxPrice, while here beginPrice
	 * leads the prices. A fresh instance ends with "-100.0\t".
	 */
	public final String toString() {
		return new StringBuffer().append(this.date +"\t")
				.append(this.code +"\t")
				.append(this.name +"\t")
				.append(this.beginPrice+"\t")
				.append(this.maxPrice+"\t")
				.append(this.minPrice+"\t")
				.append(this.newPrice+"\t")
				.append(this.lastDayPrice+"\t")
				.append(this.lastSettlePrice+"\t")
				.append(this.volume+"\t")
				.append(this.amount+"\t")
				.append(this.remainVolume +"\t")
				.toString();

	}
}
