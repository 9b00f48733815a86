/*
 * Click handler that moves the shared stock index forward by one and then asks the activity to
 * scroll to the stock now selected.
 */
package org.valreno.client.ifapp;

import android.view.View;

import org.valreno.client.config.AppState;

final class ViewPagerNextClickListener implements View.OnClickListener {
	final ViewPagerActivity activity;

	ViewPagerNextClickListener(ViewPagerActivity act) {
		activity = act;
	}

	public final void onClick(View v) {
		int old = AppState.stockSetManager.getIndex();
		int next = old + 1;
		AppState.stockSetManager.setIndex(next);
		ViewPagerActivity.scrollToCurrentStock(activity);
	}
}
