/*
 * Listens to a support ViewPager and passes only page selections on to the activity's horizontal
 * page handler; both scroll callbacks do nothing.
 */
package org.valreno.client.ifapp;

import android.support.v4.view.ViewPager;

final class ViewPagerPageListener implements ViewPager.OnPageChangeListener {
	final ViewPagerActivity activity;

	ViewPagerPageListener(ViewPagerActivity act) {
		activity = act;
	}

	public final void onPageScrollStateChanged(int arg0) {
	}

	public final void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	public final void onPageSelected(int arg0) {
		activity.onHorizontalPageSelected(arg0);
	}
}
