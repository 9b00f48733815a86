/*
 * Click handler that moves the shared stock index back by one and then asks the activity to scroll
 * to the stock now selected.
 */
package org.valreno.client.ifapp;

import android.view.View;

import org.valreno.client.config.AppState;

final class ViewPagerPrevClickListener implements View.OnClickListener {
	final ViewPagerActivity activity;

	ViewPagerPrevClickListener(ViewPagerActivity act) {
		activity = act;
	}

	public final void onClick(View v) {
		int old = AppState.stockSetManager.getIndex();
		int prev = old - 1;
		AppState.stockSetManager.setIndex(prev);
		ViewPagerActivity.scrollToCurrentStock(activity);
	}
}
