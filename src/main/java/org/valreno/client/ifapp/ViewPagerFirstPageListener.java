package org.valreno.client.ifapp;

import org.valreno.client.viewpager.PageChangeListener;

// class defined for the page listener of the first page
final class ViewPagerFirstPageListener implements PageChangeListener {

	final ViewPagerActivity		activity;


	ViewPagerFirstPageListener(final ViewPagerActivity activity) {
		this.activity = activity;
	}


	@Override
	public final void onPageSelected(int position) {
		// Passes the page index on to the activity.
		activity.setShapanPageSelected(position);
	}
}
