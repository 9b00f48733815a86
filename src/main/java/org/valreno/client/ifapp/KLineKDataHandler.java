/*
 * Handles the bar data response. On what 0 it parses "result" into bars, using an empty list when
 * parsing yields null. For the "day" period the bars are published as AppState.tradeList and
 * merged with the latest quote. For any other period the chart data is recomputed at once and the
 * selection is cleared. Other what codes go to ErrorHandler.
 */
package org.valreno.client.ifapp;

import android.os.Handler;
import android.os.Message;

import org.valreno.client.config.AppState;
import org.valreno.client.compute.ErrorHandler;
import org.valreno.client.compute.JsonParser;

import java.util.ArrayList;

final class KLineKDataHandler extends Handler {
    final KLineActivity activity;

    KLineKDataHandler(final KLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(final Message message) {
        if (message.what == 0) {
            final String searchString = message.getData().getString("result");
            this.activity.bars = JsonParser.parseSettlementQuotes(searchString);
            // This keeps bars from being null after a successful response.
            if (this.activity.bars == null) {
                this.activity.bars = new ArrayList();
            }
            // The period match ignores case, so "DAY" and "Day" both take the day branch.
            if (this.activity.periodCode.equalsIgnoreCase("day")) {
                AppState.tradeList = this.activity.bars;
                KLineActivity.mergeLatestQuote(this.activity);
            } else {
                this.activity.computeChartData();
                this.activity.chartData.selectedIndex = -1;
            }
        } else {
            ErrorHandler.showError(this.activity.getActivity()
                    .getApplicationContext(), message.what, "KLineActivity");
        }
        // The flag is set on both success and error, so it marks the request as finished, not as
        // successful.
        this.activity.dayDataLoaded = true;
    }
}
