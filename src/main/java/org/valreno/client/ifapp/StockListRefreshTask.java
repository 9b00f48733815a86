/*
 * Timer task that refreshes stock-list quotes on each run. It runs only on weekdays within trading
 * hours.
 */
package org.valreno.client.ifapp;

import java.util.TimerTask;

import org.valreno.client.util.TradingHours;
import org.valreno.util.DateUtil;

/**
 * 定时任务
 * 
 */
final class StockListRefreshTask extends TimerTask {
    final StockListActivity activity;

    StockListRefreshTask(StockListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Runs on the Timer thread; outside trading time the tick is skipped without rescheduling
        // anything.
        if (!DateUtil.isWeekend() && TradingHours.isTradingTime()) {
            activity.refreshQuotes();
        }
    }
}
