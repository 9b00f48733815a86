package org.valreno.client.ifapp;

import android.os.Handler;
import android.os.Message;

/**
 * Sizes the minute view to the screen, draws it, then invalidates it.
 */
final class ShapanTableRefreshHandler extends Handler {

    final MinuteShapanActivity shapanActivity;

    ShapanTableRefreshHandler(MinuteShapanActivity minuteshapanactivity1) {
        super();
        shapanActivity = minuteshapanactivity1;
    }

    @Override
    public final void handleMessage(Message message) {
        shapanActivity.resizeMinuteView();
        shapanActivity.minuteView.myPaint();
        shapanActivity.minuteView.invalidate();
    }
}
