/*
 * Handler that, on any message, reloads the activity's stock index from the shared stock set and
 * then reselects the activity's current horizontal page.
 */
package org.valreno.client.ifapp;

import android.os.Handler;
import android.os.Message;

import org.valreno.client.config.AppState;

final class ViewPagerActivityHandler extends Handler {
	final ViewPagerActivity_H activity;

	ViewPagerActivityHandler(ViewPagerActivity_H act) {
		activity = act;
	}

    @Override
	public final void handleMessage(Message message) {
		activity.stockIndex = AppState.stockSetManager.getIndex();
		activity.selectHorizontalPage(activity.horizontalPageNo);
    }
}
