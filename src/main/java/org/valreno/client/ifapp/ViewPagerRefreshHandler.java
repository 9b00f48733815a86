/*
 * On any message, reloads stockIndex from the shared stockSetManager and reselects the current
 * horizontal page, so the pager reflects the stock now chosen.
 */
package org.valreno.client.ifapp;

import android.os.Handler;
import android.os.Message;

import org.valreno.client.config.AppState;

// class defined for the handler to refresh view pager
final class ViewPagerRefreshHandler extends Handler {
	
	final ViewPagerActivity		activity;


	ViewPagerRefreshHandler(final ViewPagerActivity activity) {
		this.activity = activity;
	}


	@Override
	public final void handleMessage(Message message) {
		activity.stockIndex = AppState.stockSetManager.getIndex();
		activity.selectHorizontalPage(activity.horizontalPageNo);
	}
}
