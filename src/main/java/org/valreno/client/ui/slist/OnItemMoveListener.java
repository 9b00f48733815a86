/*
 * TouchListView reports the start and target positions of a finished drag.
 */
package org.valreno.client.ui.slist;

public interface OnItemMoveListener {
	void onItemMove(int from, int to);
}
