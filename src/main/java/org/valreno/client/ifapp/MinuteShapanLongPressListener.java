/*
 * On a long press, moves the minute chart's cursor to the touched point or clears it, then sends
 * message 0 to drawHandler for a redraw.
 */
package org.valreno.client.ifapp;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class MinuteShapanLongPressListener extends GestureDetector.SimpleOnGestureListener {
    final MinuteShapanActivity activity;

    MinuteShapanLongPressListener(MinuteShapanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLongPress(MotionEvent event) {
        // A press whose x is within 20 of getViewScale() sets the cursor to -1, which clears it.
        if (Math.abs(event.getX() - activity.getViewScale()) < 20.0F) {
            activity.minuteView.setCursorIndex(-1);
            activity.drawHandler.sendEmptyMessage(0);
        } else {
            // rawX is scaled to a point index. With 241 points and a chart width of 480, rawX 240
            // gives 240*240/480 = 120, and the cast truncates any fraction.
            int index = (int) (event.getRawX() * (activity.minuteView.getPointCount() - 1)
                / activity.minuteView.getChartWidth());
            activity.minuteView.setCursorIndex(index);
            activity.drawHandler.sendEmptyMessage(0);
        }
    }
}
