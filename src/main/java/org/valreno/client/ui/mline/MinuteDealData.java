/*
 * Mutable holder of a label, a price, an index and a count, tied to the MinuteDealView given at
 * construction; the fields stay null or zero until their setters run.
 */
package org.valreno.client.ui.mline;

final class MinuteDealData {
	private String label;
	private float price;
	private int index;
	private int count;
	final MinuteDealView view;

	MinuteDealData(MinuteDealView view) {
		this.view = view;
	}

	public int getCount() {
		return this.count;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setLabel(String l) {
		this.label = l;
	}

	public String getLabel() {
		return this.label;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public float getPrice() {
		return this.price;
	}

	public int getIndex() {
		return this.index;
	}
}
