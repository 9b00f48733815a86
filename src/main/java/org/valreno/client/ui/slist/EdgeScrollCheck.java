/*
 * Action that reports whether it did anything; EdgeScroller returns true only after scrolling.
 */
package org.valreno.client.ui.slist;

public interface EdgeScrollCheck {
	boolean check();
}
