/*
 * Timer task that asks the close-price-line activity for real-time data on each run. It does so
 * only on weekdays within trading hours.
 */
package org.valreno.client.ifapp;

import java.util.TimerTask;

import org.valreno.client.util.TradingHours;
import org.valreno.util.DateUtil;

/**
 * 定时任务
 * 
 */
final class ClosePriceLineRefreshTask extends TimerTask {
    final ClosePriceLineActivity activity;

    ClosePriceLineRefreshTask(ClosePriceLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // TimerTask.run executes on the Timer's background thread, so the request is issued off
        // the UI thread. Weekends and non-trading times make the run a no-op.
        if (!DateUtil.isWeekend() && TradingHours.isTradingTime()) {
        	ClosePriceLineActivity.requestRealtimeData(activity);
        }
    }
}
