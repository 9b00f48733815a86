/*
 * Resets the activity's timer and clears the season filter. The forecast is cleared only when
 * AppState.currentMarket equals PrefKeys.marketJj, ignoring case. A refresh is posted last.
 */
package org.valreno.client.ifapp;

import android.os.Handler;
import android.os.Message;

import org.valreno.client.config.AppState;
import org.valreno.client.config.PrefKeys;

final class KLineResetHandler extends Handler {
    final KLineActivity activity;

    KLineResetHandler(final KLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(final Message message) {
        this.activity.resetTimer();
        if (AppState.currentMarket.equalsIgnoreCase(PrefKeys.marketJj)) {
            this.activity.forecast = null;
            this.activity.forecastPriceView
                    .setForecast(this.activity.forecast);
            KLineActivity.showForecast(this.activity);
        }
        this.activity.clearSeasonFilter();
        // refreshHandler may be null here. In that case the reset happens but no redraw is
        // requested.
        if (this.activity.refreshHandler != null) {
            this.activity.refreshHandler.sendEmptyMessage(0);
        }
    }
}
