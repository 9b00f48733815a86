package org.valreno.client.ifapp;

import org.valreno.client.viewpager.PageChangeListener;

// class defined for the page listener of the second page
final class ViewPagerSecondPageListener implements PageChangeListener {

	final ViewPagerActivity		activity;


	ViewPagerSecondPageListener(final ViewPagerActivity activity) {
		this.activity = activity;
	}


	@Override
	public final void onPageSelected(int position) {
		// Passes the page index on to the activity.
		activity.setKlinePageSelected(position);
	}
}
