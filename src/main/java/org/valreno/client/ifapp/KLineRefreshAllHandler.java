package org.valreno.client.ifapp;

import android.os.Handler;
import android.os.Message;

/**
 * Shows the loading view, reloads the stock, requests forecast, season and bar data, then polls realtime data.
 */
final class KLineRefreshAllHandler extends Handler {
    final KLineActivity activity;

    KLineRefreshAllHandler(final KLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(final Message message) {
        this.activity.dayLoadHandler.sendEmptyMessage(0);
        this.activity.loadStock();
        KLineActivity.loadForecast(this.activity);
        KLineActivity.loadSeason(this.activity);
        KLineActivity.loadDayData(this.activity);
        KLineActivity.loadLatestQuote(this.activity);
    }
}
