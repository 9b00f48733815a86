package org.valreno.client.ifapp;

import android.os.Handler;
import android.os.Message;

import org.valreno.client.compute.ErrorHandler;
import org.valreno.client.compute.JsonParser;

/**
 * Handles the cycle detail data for the current stock code.
 */
final class CycleDataHandler extends Handler
{
	
	final ClosePriceLineActivity activity;

	CycleDataHandler(ClosePriceLineActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 0) {
			String result = msg.getData().getString("result");
			String[] cycleNames = { this.activity.stockInfo.getStockCode() };
			this.activity.priceRecords = JsonParser.parseDetailList(result, cycleNames);

			// Views are refreshed before the period computation starts. That computation runs on a
			// separate thread, so scheduleRefresh may run before it finishes.
			ClosePriceLineActivity.mergeLatestQuote(this.activity);

			CycleDataThread computeThread = new CycleDataThread(this);
			computeThread.start();

			ClosePriceLineActivity.scheduleRefresh(this.activity);
		} else {
			ErrorHandler.showError(this.activity.getActivity().getApplicationContext(), msg.what, "ClosePriceLineActivity");
		}
	}

}
