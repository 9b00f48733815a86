/*
 * Holds a code, name and market string for one stock through plain accessors; all three start as
 * null.
 */
package org.valreno.data;

public final class StockIdentity {
	String code;
	String name;
	String market;
	public final String getCode() {
		return code;
	}
	public final void setCode(String code) {
		this.code = code;
	}
	public final String getMarket() {
		return market;
	}
	public final void setMarket(String market) {
		this.market = market;
	}
	public final String getName() {
		return name;
	}
	public final void setName(String name) {
		this.name = name;
	}
	

}
