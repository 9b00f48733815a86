/*
 * Receives the adapter position that the table click listeners take from an item click.
 */
package org.valreno.client.ui.slist;

public interface TableEventListener {
	void onEvent(int i);
}
