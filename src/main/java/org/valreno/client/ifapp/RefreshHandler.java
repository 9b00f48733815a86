/*
 * On every message, it posts to dayDataHandler, reloads the stock, and then requests season,
 * history and realtime data in that order. The replies arrive later through their own handlers.
 */
package org.valreno.client.ifapp;

import android.os.Handler;
import android.os.Message;

final class RefreshHandler extends Handler
{
	
	final ClosePriceLineActivity activity;

	RefreshHandler(ClosePriceLineActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		this.activity.dayDataHandler.sendEmptyMessage(0);

		this.activity.loadStock();

		ClosePriceLineActivity.requestSeasonData(activity);
		ClosePriceLineActivity.requestHistoryData(activity);
		ClosePriceLineActivity.requestRealtimeData(activity);
	}

}
