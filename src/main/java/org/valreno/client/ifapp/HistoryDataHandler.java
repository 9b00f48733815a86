/*
 * Receives the settlement quote reply for the close-price line screen. On what == 0 it parses the
 * quotes into activity.quoteList. For the day period it publishes them as AppState.tradeList and
 * merges the latest quote; for other periods it recomputes the charts and clears the selection.
 * For other codes it shows an error.
 */
package org.valreno.client.ifapp;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import org.valreno.client.compute.ErrorHandler;
import org.valreno.client.compute.JsonParser;
import org.valreno.client.config.AppState;

final class HistoryDataHandler extends Handler
{
	
	final ClosePriceLineActivity activity;

	HistoryDataHandler(ClosePriceLineActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message)
	{
		if (message.what == 0) {
			String result = message.getData().getString("result");
			this.activity.quoteList = JsonParser.parseSettlementQuotes(result);
			
			// A null parse result becomes an empty list, so later readers need no null check.
			if (this.activity.quoteList == null) {
				this.activity.quoteList = new ArrayList<>();
			}
			if (this.activity.period.equalsIgnoreCase("day")) {
				AppState.tradeList = this.activity.quoteList;
				ClosePriceLineActivity.mergeLatestQuote(activity);
			}
			else {
				this.activity.computeCharts();
				this.activity.chartState.selectedIndex = -1;
			}
		}
		else {
			ErrorHandler.showError(this.activity.getActivity().getApplicationContext(), message.what, "ClosePriceLineActivity");
		}

		// Set after both success and error, so anything waiting on this flag is not left waiting
		// by a failed request.
		this.activity.isDayFinished = true;
	}

}
