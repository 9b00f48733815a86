/*
 * Receives the visible row range PageScrollListener derives from a scroll offset.
 */
package org.valreno.client.ui.slist;

public interface OnPageChangeListener {
	void onPageChanged(int firstRow, int lastRow);
}
