/*
 * Handles the season data response. On what 0 it parses "result" with parseSignal, stores the
 * value in the activity and in AppState.varietyResult, and applies the season filter. Other what
 * codes go to ErrorHandler.
 */
package org.valreno.client.ifapp;

import android.os.Handler;
import android.os.Message;

import org.valreno.client.config.AppState;
import org.valreno.client.compute.ErrorHandler;
import org.valreno.client.compute.JsonParser;

final class KLineFinanceHandler extends Handler {
    final KLineActivity activity;

    KLineFinanceHandler(final KLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(final Message message) {
        if (message.what == 0) {
            this.activity.seasonInfo = JsonParser
                    .parseSignal(message.getData().getString("result"));
            AppState.varietyResult = this.activity.seasonInfo;
            this.activity.applySeasonFilter();
        } else {
            ErrorHandler.showError(this.activity.getActivity()
                    .getApplicationContext(), message.what, "KLineActivity");
        }
        // The flag is set on both success and error, so it marks the request as finished, not as
        // successful.
        this.activity.seasonLoaded = true;
    }
}
