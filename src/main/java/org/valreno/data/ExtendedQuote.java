/*
 * Adds serial (default -1) and turnover to BaseQuote, reusing the parent's package-visible fields.
 * toDailyQuote copies the same eleven fields as the parent, and toString adds serial in front of
 * the parent's column layout and turnover at the end.
 */
package org.valreno.data;

import java.io.Serializable;

public final class ExtendedQuote  extends BaseQuote implements Serializable
{
	/**
	 * Stays at -1 until setSerial is called, and toString prints it as the first column.
	 */
	int serial=-1;
	float turnover;

	public final void setSerial(int serial) 
	{
		this.serial = serial;
	}
	/**
	 * Copies exactly the fields that BaseQuote.toDailyQuote copies. serial, turnover, highLimit
	 * and lowLimit do not carry over.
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
	public final int getSerial() 
	{
		return serial;
	}
/**
 * Fifteen columns, each followed by a tab: serial, then BaseQuote's thirteen in the same order,
 * then turnover.
 */
public final String toString() 
{
		return new StringBuffer().append(this.serial +"\t")
				.append(this.date +"\t")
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
				.append(this.turnover+"\t")
				.toString();

	}
	

}
