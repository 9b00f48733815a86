/*
 * Receives a changed int; SelectionListener stores it as selectedRow and forwards it.
 */
package org.valreno.client.ui.slist;

public interface ListNoopListener {
	void onChange(int i);
}
