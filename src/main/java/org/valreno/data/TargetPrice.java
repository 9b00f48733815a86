/*
 * Holds a buy and a sell target price for a code, both -2 until set. toJson writes them as a JSON
 * object in which both prices are quoted strings, so a fresh instance gives
 * {"code":"null","buyPrice":"-2.0","sellPrice":"-2.0"}.
 */
package org.valreno.data;

public final class TargetPrice {
	String code;
	float buyPrice=-2;
	float sellPrice=-2;
	public final String getCode() {
		return code;
	}
	public final void setBuyPrice(float buyPrice) {
		this.buyPrice = buyPrice;
	}
	public final void setCode(String code) {
		this.code = code;
	}
	public final float getBuyPrice() {
		return buyPrice;
	}
	public final void setSellPrice(float sellPrice) {
		this.sellPrice = sellPrice;
	}
	public final float getSellPrice() {
		return sellPrice;
	}
	public final String toJson()
	{
		 return new StringBuffer().append("{").append("\"code\":\"").append(code).append("\",")
		 .append("\"buyPrice\":\"").append(buyPrice).append("\",")
		 .append("\"sellPrice\":\"").append(sellPrice).append("\"")
		 .append("}").toString();
	}
}
