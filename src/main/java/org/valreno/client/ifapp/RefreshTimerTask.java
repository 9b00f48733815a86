/*
 * Timer task that asks the stock list activity to reload its current page only on weekdays within
 * trading hours; at other times a tick does nothing.
 */
package org.valreno.client.ifapp;

import java.util.TimerTask;

import org.valreno.client.util.TradingHours;
import org.valreno.util.DateUtil;

final class RefreshTimerTask extends TimerTask {
    final SeasonStockListActivity activity;

    RefreshTimerTask(SeasonStockListActivity a) {
        activity = a;
    }

    @Override
    public final void run() {
        if (!DateUtil.isWeekend() && TradingHours.isTradingTime()) {
            activity.requestPageData();
        }
    }
}
