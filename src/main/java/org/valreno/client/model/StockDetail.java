/*
 * Serializable quote record: code, name and market strings, price and turnover as doubles, open,
 * high, low, previous close, volume ratio and turnover rate as floats, market value as a double,
 * and a change ratio. It stores only strings and primitives, so default serialization writes every
 * field. toString joins the fields into one tab-separated line.
 */
package org.valreno.client.model;

import java.io.Serializable;

/**
 * 实时行情
 */
public final class StockDetail implements Serializable
{
	String code;// 代码
	String name;// 名称
	String market;// 市场

	double price;// 当前价格
	double turnover;// 成交量手

	float open;// 开盘价
	float high;// 最高价
	float low;// 最低价
	float prevClose;// 昨收
	float volumeRatio;// 量比
	float turnoverRate;// 换手率

	double marketValue;// 市值
	/**
	 * Starts at -10000 rather than 0, so a detail whose ratio was never set can be told apart from
	 * one with a real zero change.
	 */
	float ratio = -10000;// 涨跌幅

	public final String getCode()
	{
		return this.code;
	}

	public final void setPrice(double price)
	{
		this.price = price;
	}

	public final void setRatio(float ratio)
	{
		this.ratio = ratio;
	}

	public final void setCode(String code)
	{
		this.code = code;
	}

	public final String getName()
	{
		return this.name;
	}

	public final void setTurnover(double turnover)
	{
		this.turnover = turnover;
	}

	public final void setOpen(float open)
	{
		this.open = open;
	}

	public final void setName(String name)
	{
		this.name = name;
	}

	public final String getMarket()
	{
		return this.market;
	}

	public final void setMarketValue(double marketValue)
	{
		this.marketValue = marketValue;
	}

	public final void setHigh(float high)
	{
		this.high = high;
	}

	public final void setMarket(String market)
	{
		this.market = market;
	}

	public final float getRatio()
	{
		return this.ratio;
	}

	public final void setLow(float low)
	{
		this.low = low;
	}

	public final double getPrice()
	{
		return this.price;
	}

	public final void setPrevClose(float prevClose)
	{
		this.prevClose = prevClose;
	}

	public final float getVolumeRatio()
	{
		return this.volumeRatio;
	}

	public final void setVolumeRatio(float volumeRatio)
	{
		this.volumeRatio = volumeRatio;
	}

	public final float getTurnoverRate()
	{
		return this.turnoverRate;
	}

	public final void setTurnoverRate(float turnoverRate)
	{
		this.turnoverRate = turnoverRate;
	}

	public final double getMarketValue()
	{
		return this.marketValue;
	}

	@Override
	public final String toString()
	{
		// The order here is code, name, market, ratio, high, low, prevClose, open, volumeRatio,
		// turnoverRate, price, turnover, marketValue, which differs from the declaration order;
		// every value, the last included, is followed by a tab, and null strings print as "null".
		StringBuffer sb = new StringBuffer();
		sb.append(this.code + "\t");
		sb.append(this.name + "\t");
		sb.append(this.market + "\t");
		sb.append(this.ratio + "\t");
		sb.append(this.high + "\t");
		sb.append(this.low + "\t");
		sb.append(this.prevClose + "\t");
		sb.append(this.open + "\t");
		sb.append(this.volumeRatio + "\t");
		sb.append(this.turnoverRate + "\t");
		sb.append(this.price + "\t");
		sb.append(this.turnover + "\t");
		sb.append(this.marketValue + "\t");

		return sb.toString();
	}

	public final float getHigh()
	{
		return this.high;
	}

	public final float getPrevClose()
	{
		return this.prevClose;
	}
}
