/*
 * Holds one quote snapshot in mutable, package-visible fields filled through setters, with
 * newPrice starting at -10000 instead of 0. toDailyQuote copies the fields shared with DailyQuote
 * into a new object, and toString writes every field as one tab-separated line. ExtendedQuote
 * extends this class and reads the same fields directly.
 */
package org.valreno.data;

import java.io.Serializable;

public class BaseQuote  implements Serializable
{
	String date;
	String code;
	String name;
	/**
	 * A quote that never gets setNewPrice keeps -10000.0f, and both toDailyQuote and toString pass
	 * that value on unchanged.
	 */
	float newPrice=-10000.0f;
	float maxPrice;
	float minPrice;
	float beginPrice;
	float lastDayPrice;
	float lastSettlePrice;
	float highLimit;
	float lowLimit;
	double volume;
	double amount;
	public final String getCode() {
		return code;
	}
	public final void setVolume(double volume) {
		this.volume = volume;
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
	public final void setAmount(double amount) {
		this.amount = amount;
	}
	public final void setLastDayPrice(float lastDayPrice) {
		this.lastDayPrice = lastDayPrice;
	}
	public final void setCode(String code) {
		this.code = code;
	}
	public final float getNewPrice() {
		return newPrice;
	}
	public final void setMaxPrice(float maxPrice) {
		this.maxPrice = maxPrice;
	}
	public final void setName(String name) {
		this.name = name;
	}
	public final double getVolume() {
		return volume;
	}
	public final void setMinPrice(float minPrice) {
		this.minPrice = minPrice;
	}
	public final float getLastDayPrice() {
		return lastDayPrice;
	}
	public final void setBeginPrice(float beginPrice) {
		this.beginPrice = beginPrice;
	}
	public final float getMaxPrice() {
		return maxPrice;
	}
	public final void setHighLimit(float highLimit) {
		this.highLimit = highLimit;
	}
	public final float getMinPrice() {
		return minPrice;
	}
	public final void setLowLimit(float lowLimit) {
		this.lowLimit = lowLimit;
	}
	public final float getHighLimit() {
		return highLimit;
	}
	public final void setLastSettlePrice(float lastSettlePrice) {
		this.lastSettlePrice = lastSettlePrice;
	}
	public final float getLowLimit() {
		return lowLimit;
	}
	public final float getLastSettlePrice() {
		return lastSettlePrice;
	}
	
	/**
	 * Copies eleven fields: amount, beginPrice, code, date, lastDayPrice, lastSettlePrice,
	 * maxPrice, minPrice, name, newPrice and volume. highLimit and lowLimit are dropped because
	 * DailyQuote has no fields for them. The copy's remainVolume keeps DailyQuote's own -100
	 * default.
	 */
	public DailyQuote toDailyQuote()
	{
		DailyQuote quote=new DailyQuote();
		quote.setAmount(amount);
		quote.setBeginPrice(beginPrice);
		quote.setCode(code);
		quote.setDate(date);
		quote.setLastDayPrice(lastDayPrice);
		quote.setLastSettlePrice(lastSettlePrice);
		quote.setMaxPrice(maxPrice);
		quote.setMinPrice(minPrice);
		quote.setName(name);
		quote.setNewPrice(newPrice);
		quote.setVolume(volume);
		
		return quote;
		
	}
	
/**
 * Thirteen columns in declaration order, from date through amount, each followed by a tab,
 * including the last. String concatenation turns a null into "null", so a fresh quote begins
 * "null\tnull\tnull\t-10000.0\t0.0".
 */
public String toString() {
		return new StringBuffer().append(this.date +"\t")
				.append(this.code +"\t")
				.append(this.name +"\t")
				.append(this.newPrice+"\t")
				.append(this.maxPrice+"\t")
				.append(this.minPrice+"\t")
				.append(this.beginPrice+"\t")
				.append(this.lastDayPrice+"\t")
				.append(this.lastSettlePrice+"\t")
				.append(this.highLimit+"\t")
				.append(this.lowLimit+"\t")
				.append(this.volume+"\t")
				.append(this.amount+"\t")
				.toString();

	}
	
}
