/*
 * Resets the activity's timers and hides forecastView when AppState.checkResultOfVarCode is false.
 * It then hands minDeals to setDealList and asks redrawHandler to run.
 */
package org.valreno.client.ifapp;

import android.os.Handler;
import android.os.Message;

import org.valreno.client.config.AppState;

final class DealUpdateHandler extends Handler {

    final MinuteDealActivity dealActivity;

    DealUpdateHandler(MinuteDealActivity minutedealactivity1) {
        super();
        dealActivity = minutedealactivity1;
    }

    @Override
    public final void handleMessage(Message message) {
        dealActivity.resetTimers();
        if (!AppState.checkResultOfVarCode)
            dealActivity.forecastView.setVisibility(8);
        // Visibility is read after the step above, so a view that was just hidden skips
        // selectForecast(-1).
        if (dealActivity.forecastView.getVisibility() != 8)
            dealActivity.selectForecast(-1);
        dealActivity.setDealList(dealActivity.minDeals);
        dealActivity.redrawHandler.sendEmptyMessage(0);
    }
}
