/*
 * Forwards each page selection from the kline pager to the activity, passing the selected page
 * index on unchanged.
 */
package org.valreno.client.ifapp;

import org.valreno.client.viewpager.PageChangeListener;

final class ViewPagerHelperIndexListener implements PageChangeListener {
	final ViewPagerActivity_H activity;

	ViewPagerHelperIndexListener(ViewPagerActivity_H act) {
		activity = act;
	}

    @Override
    public void onPageSelected(int arg0) {
        activity.setKlinePageSelected(arg0);
    }
}
