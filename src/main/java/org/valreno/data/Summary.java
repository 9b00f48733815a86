/*
 * Collects per-code aggregate figures: open, close, high, low, volume and amount as floats, plus
 * an int count. The figures start at zero and code and name at empty strings, so a fresh instance
 * prints blanks rather than null. describe gives a labelled one-line form and toString a
 * tab-separated one.
 */
package org.valreno.data;

public final class Summary
{
	String code="";
	String name="";
	float open=0.0f;
	float close=0.0f;
	float high=0.0f;
	float low=0.0f;
	float volume=0.0f;
	float amount=0.0f;
	int count=0;
	public final float getOpen() {
		return open;
	}
	public final void setOpen(float open) {
		this.open = open;
	}
	public final void setCount(int count) {
		this.count = count;
	}
	public final void setCode(String code) {
		this.code = code;
	}
	public final float getClose() {
		return close;
	}
	public final void setClose(float close) {
		this.close = close;
	}
	public final void setName(String name) {
		this.name = name;
	}
	public final float getHigh() {
		return high;
	}
	public final void setHigh(float high) {
		this.high = high;
	}
	public final float getLow() {
		return low;
	}
	public final void setLow(float low) {
		this.low = low;
	}
	public final float getVolume() {
		return volume;
	}
	public final void setVolume(float volume) {
		this.volume = volume;
	}
	public final float getAmount() {
		return amount;
	}
	public final void setAmount(float amount) {
		this.amount = amount;
	}
	public final String getCode() {
		return code;
	}
	public final String getName() {
		return name;
	}
	
	/**
	 * Wraps the values in braces with four-space gaps between them. code and name have no label,
	 * the figures carry letter labels, and count is left out.
	 */
	public final String describe()
	{
		return new StringBuffer().append("{ "+code).append("    "+name).append("    A:"+open).append("    B:"+close).append("    C:"+high)
		.append("    D"+low).append("    E"+volume).append("    F"+amount+" }").toString();
	}
	
	/**
	 * Nine tab-separated columns (code, name, count, open, close, high, low, volume, amount) with
	 * no trailing tab. A fresh instance yields "\t\t0\t0.0\t0.0\t0.0\t0.0\t0.0\t0.0".
	 */
	public final String toString(){
		return new StringBuffer().append(this.code).append("\t"+this.name).append("\t"+this.count).append("\t"+this.open).append("\t"+this.close).append("\t"+this.high).append("\t"+this.low).append("\t"+this.volume).append("\t"+this.amount).toString();
	}
}
