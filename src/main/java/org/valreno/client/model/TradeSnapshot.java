/*
 * Serializable holder for a StockInfo together with a status, a change ratio, a volume and an
 * amount; the numbers stay zero until their setters run. Serializing it also writes info, so a
 * non-null StockInfo must itself be serializable or writeObject throws NotSerializableException.
 */
package org.valreno.client.model;

import java.io.Serializable;

import org.valreno.stock.StockInfo;

public final class TradeSnapshot implements Serializable
{
	StockInfo info;
	int status;
	float ratio;
	float volume;
	float amount;

	public final StockInfo getInfo()
	{
		return this.info;
	}

	public final void setRatio(float ratio)
	{
		this.ratio = ratio;
	}

	public final void setStatus(int status)
	{
		this.status = status;
	}

	public final void setInfo(StockInfo info)
	{
		this.info = info;
	}

	public final float getRatio()
	{
		return this.ratio;
	}

	public final void setVolume(float volume)
	{
		this.volume = volume;
	}

	public final float getVolume()
	{
		return this.volume;
	}

	public final void setAmount(float amount)
	{
		this.amount = amount;
	}

	public final float getAmount()
	{
		return this.amount;
	}

	public final int getStatus()
	{
		return this.status;
	}
}
