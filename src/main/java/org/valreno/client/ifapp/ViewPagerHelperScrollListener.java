/*
 * Forwards each page selection from the deal pager to the activity, passing the selected page
 * index on unchanged.
 */
package org.valreno.client.ifapp;

import org.valreno.client.viewpager.PageChangeListener;

final class ViewPagerHelperScrollListener implements PageChangeListener {
	final ViewPagerActivity_H activity;

	ViewPagerHelperScrollListener(ViewPagerActivity_H act) {
		activity = act;
	}

    @Override
    public void onPageSelected(int arg0) {
        activity.setDealPageSelected(arg0);
    }
}
