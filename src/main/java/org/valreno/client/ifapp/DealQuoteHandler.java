/*
 * On what 0, parses the "result" string into the activity's forecastData and also publishes it as
 * AppState.varietyResult; other what values are shown as errors.
 */
package org.valreno.client.ifapp;

import android.os.Handler;
import android.os.Message;

import org.valreno.client.config.AppState;
import org.valreno.client.compute.ErrorHandler;
import org.valreno.client.compute.JsonParser;

final class DealQuoteHandler extends Handler {

    final MinuteDealActivity dealActivity;

    DealQuoteHandler(MinuteDealActivity minutedealactivity) {
        super();
        dealActivity = minutedealactivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 0) {
            String s = msg.getData().getString("result");
            dealActivity.forecastData = JsonParser
                    .parseSignal(s);
            AppState.varietyResult = dealActivity.forecastData;
        } else {
            ErrorHandler.showError(dealActivity.getActivity()
                    .getApplicationContext(), msg.what, dealActivity.tag);
        }
        // This runs in both branches, so the flag records that the reply arrived, not that parsing
        // succeeded.
        dealActivity.isFinishedSeason = true;
    }
}
