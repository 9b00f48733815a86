package org.valreno.client.ifapp;

import android.os.Handler;
import android.os.Message;

/**
 * Sequence: signal the list handler, reload data, then redraw charts, indicators and summary in
 * that order.
 */
final class RefreshHandler extends Handler
{
	
	final ClosePriceLineActivity activity;

	RefreshHandler(ClosePriceLineActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		this.activity.listHandler.sendEmptyMessage(0);

		this.activity.loadData();

		ClosePriceLineActivity.updateCharts(activity);
		ClosePriceLineActivity.updateIndicators(activity);
		ClosePriceLineActivity.updateSummary(activity);
	}

}
