package org.valreno.client.viewpager;

/**
 * Told which page of a VerticalViewPager is now selected (the position is the stock index).
 */
public interface PageChangeListener {
    /**
     * Called on each selection with the page index.
     */
    void onPageSelected(int position);
}
