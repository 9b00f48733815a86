/*
 * A cursor over a list of NamedCode items whose index wraps around at both ends; items must be set
 * or added before setIndex or getCurrent is called.
 */
package org.valreno.client.util;

import java.util.ArrayList;

import org.valreno.data.NamedCode;

public final class StockListCursor
{
	private ArrayList	items	= null;
	private int			index	= -1;

	/**
	 * 重置
	 */
	public final void reset()
	{
		items = null;
		index = -1;
	}

	/**
	 * 设置序号
	 */
	public final void setIndex(int index)
	{
		// The index wraps: with 5 items, setIndex(5) gives 0 and setIndex(-1) gives 4.
		this.index = index;
		if(this.index >= items.size())
		{
			this.index = 0;
		}
		if(this.index < 0)
		{
			this.index = items.size() - 1;
		}
	}
	
	/**
	 * 设置列表
	 */
	public final void setItems(ArrayList items)
	{
		this.items = items;
	}
	
	/**
	 * 添加成员
	 */
	public final void addItem(NamedCode item)
	{
		if(items == null) items = new ArrayList();
		items.add(item);
	}

	/**
	 * 取列表
	 */
	public final ArrayList getItems()
	{
		return items;
	}
	
	/**
	 * 取序号
	 */
	public final int getIndex()
	{
		return index;
	}
	
	/**
	 * 取当前股票
	 */
	public final NamedCode getCurrent()
	{
		return (NamedCode)items.get(index);
	}
}
