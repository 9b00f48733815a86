package org.valreno.client.ifapp;

import android.os.Handler;
import android.os.Message;

/**
 * Rebuilds the two tabs, then refreshes the minute view's data before invalidating it.
 */
final class DealTableRefreshHandler extends Handler {

    final MinuteDealActivity dealActivity;

    DealTableRefreshHandler(MinuteDealActivity minutedealactivity1) {
        super();
        dealActivity = minutedealactivity1;
    }

    @Override
    public final void handleMessage(Message message) {
        dealActivity.resizeMinuteView();
        dealActivity.minuteView.drawChart();
        dealActivity.minuteView.invalidate();
    }
}
