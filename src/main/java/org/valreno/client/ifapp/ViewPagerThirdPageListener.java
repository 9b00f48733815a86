package org.valreno.client.ifapp;

import org.valreno.client.viewpager.PageChangeListener;

// class defined for the page listener of the third page
final class ViewPagerThirdPageListener implements PageChangeListener {

	final ViewPagerActivity		activity;


	ViewPagerThirdPageListener(final ViewPagerActivity activity) {
		this.activity = activity;
	}


	@Override
	public final void onPageSelected(int position) {
		// Passes the page index on to the activity.
		activity.setDealPageSelected(position);
	}
}
