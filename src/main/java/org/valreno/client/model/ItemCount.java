/*
 * Pairs a CheckReply with an int count; the count is zero until setCount is called.
 */
package org.valreno.client.model;

import org.valreno.data.CheckReply;

/**
 * 预测结果统计项
 */
public final class ItemCount
{
	CheckReply item;
	int count;

	public final CheckReply getItem()
	{
		return this.item;
	}

	public final void setCount(int count)
	{
		this.count = count;
	}

	public final void setItem(CheckReply item)
	{
		this.item = item;
	}

	public final int getCount()
	{
		return this.count;
	}
}
