/*
 * Timer task that reloads the activity's quotes from the timer's own thread. It does so only when
 * the date helper reports a weekday and the trading-hours helper reports trading time.
 */
package org.valreno.client.ifapp;

import java.util.TimerTask;

import org.valreno.client.util.TradingHours;
import org.valreno.util.DateUtil;

// Timer for auto-refresh
final class QuoteRefreshTask extends TimerTask {
    final SelfStockListActivity activity;

    QuoteRefreshTask(SelfStockListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (!DateUtil.isWeekend() && TradingHours.isTradingTime()) {
            activity.loadQuotes();
        }
    }
}
