package org.valreno.client.ui.slist;

/**
 * Gets the vertical scroll offset in pixels, which PageScrollListener maps to rows.
 */
public interface ScrollPositionListener {
	void onPosition(int y);
}
