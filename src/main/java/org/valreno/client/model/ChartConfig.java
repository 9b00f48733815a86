/*
 * Carries an int array of values, a text that starts empty and a key that starts as "1"; setValues
 * keeps the array reference it is given.
 */
package org.valreno.client.model;

public final class ChartConfig
{
	int[] values;
	String text = "";
	String key = "1";

	public final String getKey()
	{
		return key;
	}

	public final void setKey(String key)
	{
		this.key = key;
	}

	public final void setValues(int[] values)
	{
		this.values = values;
	}

	public final String getText()
	{
		return text;
	}

	public final void setText(String text)
	{
		this.text = text;
	}

	public final int[] getValues()
	{
		return values;
	}
}
