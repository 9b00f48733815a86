/*
 * Handles the season-count response for the index list. On what 0 the JSON result becomes an int
 * array that feeds both the arc view and the counter display. Any other code goes to the shared
 * error display with the activity's log tag.
 */
package org.valreno.client.ifapp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import org.valreno.client.compute.ErrorHandler;
import org.valreno.client.compute.JsonParser;

final class IndexListStockHandler extends Handler {

	final IndexListActivity activity;

	IndexListStockHandler(IndexListActivity activity) {
		super();
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		Bundle bundle;
		String jsonResult;
		if (msg.what == 0) {
			bundle = msg.getData();
			jsonResult = bundle.getString("result");
			// The arc view gets the new sums and is invalidated to redraw before the season
			// counters show.
			activity.seasonSums = JsonParser.parseIntArray(jsonResult);
			activity.arcView.setValues(activity.seasonSums);
			activity.arcView.invalidate();
			activity.showSeasonSums();
		} else {
			ErrorHandler.showError(activity.getApplicationContext(), msg.what, activity.logTag);
		}
	}
}
