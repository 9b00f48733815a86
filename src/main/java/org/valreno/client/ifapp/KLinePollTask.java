/*
 * Timer task that loads the latest quote only on weekdays during trading hours, as reported by
 * DateUtil and TradingHours. At any other time a run does nothing.
 */
package org.valreno.client.ifapp;

import org.valreno.client.util.TradingHours;
import org.valreno.util.DateUtil;

import java.util.TimerTask;

final class KLinePollTask extends TimerTask {
    final KLineActivity activity;

    KLinePollTask(final KLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (!DateUtil.isWeekend()) {
            if (TradingHours.isTradingTime()) {
                System.out.println("----------------------- "
                        + "repeat_getRtData....................start_rtThread");
                KLineActivity.loadLatestQuote(this.activity);
            }
        }
    }
}
