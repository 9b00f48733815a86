/*
 * Holds a position in one code: its name and the quantity, available and frozen counts. The
 * setters store values as given; nothing links the three counts to one another, and each starts at
 * 0.
 */
package org.valreno.data;

public final class Holding {
	String code;
	String name;
	int quantity;
	int available;
	int frozen;
	public final String getName() {
		return name;
	}
	public final void setName(String name) {
		this.name = name;
	}
	public final void setQuantity(int quantity) {
		this.quantity = quantity;
	}
	public final String getCode() {
		return code;
	}
	public final void setCode(String code) {
		this.code = code;
	}
	public final void setAvailable(int available) {
		this.available = available;
	}
	public final int getQuantity() {
		return quantity;
	}
	public final void setFrozen(int frozen) {
		this.frozen = frozen;
	}
	public final int getAvailable() {
		return available;
	}
	public final int getFrozen() {
		return frozen;
	}

}
