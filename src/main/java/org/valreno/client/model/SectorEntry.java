/*
 * Holds a label, a key and an integer level for one entry; the strings start null and the level
 * starts at zero until their setters run.
 */
package org.valreno.client.model;

public final class SectorEntry
{
	private String label, key;
	private int level;

	public final String getKey()
	{
		return this.key;
	}

	public final void setLevel(int level)
	{
		this.level = level;
	}

	public final void setKey(String key)
	{
		this.key = key;
	}

	public final String getLabel()
	{
		return this.label;
	}

	public final void setLabel(String label)
	{
		this.label = label;
	}

	public final int getLevel()
	{
		return this.level;
	}
}
