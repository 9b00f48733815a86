/*
 * Message handler of the landscape K-line screen. On any message it first posts message 0 to
 * refreshDataHandler and re-initialises the stock, and then issues the four load calls in a fixed
 * order.
 */
package org.valreno.client.ifapp;

import android.os.Handler;
import android.os.Message;

/**
 * Reloads the forecast, season, K-line and realtime data of the landscape view.
 */
final class KLineHRefreshHandler extends Handler {
    final KLineActivity_H activity;

    KLineHRefreshHandler(final KLineActivity_H activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(final Message message) {
        // This post is queued rather than run inline, so the loads below start before
        // refreshDataHandler handles it.
        this.activity.refreshDataHandler.sendEmptyMessage(0);
        this.activity.initStock();
        KLineActivity_H.loadForecast(this.activity);
        KLineActivity_H.loadSeasonInfo(this.activity);
        KLineActivity_H.loadKlineData(this.activity);
        KLineActivity_H.loadRealtimeData(this.activity);
    }
}
