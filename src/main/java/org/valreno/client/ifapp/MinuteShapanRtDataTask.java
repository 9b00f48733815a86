/*
 * Timer task that calls the activity's requestMinuteData on each tick. Ticks on weekends or
 * outside TradingHours.isTradingTime() are skipped, so the schedule needs no time checks of its
 * own.
 */
package org.valreno.client.ifapp;

import java.util.TimerTask;

import org.valreno.client.util.TradingHours;
import org.valreno.util.DateUtil;

final class MinuteShapanRtDataTask extends TimerTask {
    final MinuteShapanActivity activity;

    MinuteShapanRtDataTask(MinuteShapanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (DateUtil.isWeekend() || !TradingHours.isTradingTime()) {
            return;
        }
        System.out.println("----------------------- repeat_getRtData....................start_rtThread");
        activity.requestMinuteData();
    }
}
