package org.valreno.client.ifapp;

import android.os.Handler;
import android.os.Message;

/**
 * Sizes the minute view to the screen, draws it, then invalidates it.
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
