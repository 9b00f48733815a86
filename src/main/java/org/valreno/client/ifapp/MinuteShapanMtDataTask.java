/*
 * Timer task that calls the activity's requestQuote on each tick. Ticks on weekends or outside
 * TradingHours.isTradingTime() are skipped, so the schedule needs no time checks of its own.
 */
package org.valreno.client.ifapp;

import java.util.TimerTask;

import org.valreno.client.util.TradingHours;
import org.valreno.util.DateUtil;

final class MinuteShapanMtDataTask extends TimerTask {
    final MinuteShapanActivity activity;

    MinuteShapanMtDataTask(MinuteShapanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (DateUtil.isWeekend() || !TradingHours.isTradingTime()) {
            return;
        }
        System.out.println("-------------------------- repeat_getMtData....................start_mtThread");
        activity.requestQuote();
    }
}
