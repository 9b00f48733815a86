/*
 * Holds two mutable ints, first and second, both zero until set.
 */
package org.valreno.client.model;

public final class IndexPair
{
	int first, second;

	public final int getFirst()
	{
		return this.first;
	}

	public final void setFirst(int first)
	{
		this.first = first;
	}

	public final int getSecond()
	{
		return this.second;
	}

	public final void setSecond(int second)
	{
		this.second = second;
	}
}
