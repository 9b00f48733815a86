package org.valreno.client.ifapp;

import android.os.Handler;
import android.os.Message;

/**
 * Shows loading, loads the stock, stops refresh, then requests the forecast, season and minute data.
 */
final class ShapanRedrawHandler extends Handler {

    final MinuteShapanActivity shapanActivity;

    ShapanRedrawHandler(MinuteShapanActivity minuteshapanactivity1) {
        super();
        shapanActivity = minuteshapanactivity1;
    }

    @Override
    public final void handleMessage(Message message) {
        shapanActivity.fetchHandler.sendEmptyMessage(0);
        shapanActivity.loadStock();
        // The old refresh stops before the new task is created, so two never overlap.
        shapanActivity.stopRefresh();
        shapanActivity.requestForecastPrice();
        shapanActivity.requestSeasonData();
        shapanActivity.requestQuote();
    }
}
